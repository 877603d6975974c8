/*
 * Full-screen dialog that lists passbook records and opens a matching detail dialog when a record
 * is tapped. Callers chain newInstance, setData and then show. newInstance attaches an empty
 * arguments Bundle, setData stores the list in it, and onViewCreated reads the list back into the
 * adapter. Because the list lives in the arguments rather than in a field, it is still there when
 * the fragment's view is rebuilt.
 */
package chief.health.ui.member.passbook.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaPassbooklistBinding
import chief.health.manager.data.R10
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.PassbookAdapter
import chief.health.ui.member.passbook.data.BasePassbookItem
import chief.health.ui.member.passbook.data.CancerData
import chief.health.ui.member.passbook.data.InhospitalData
import chief.health.ui.member.passbook.data.OutpatientclinicEastData
import chief.health.ui.member.passbook.data.OutpatientclinicTeethData
import chief.health.ui.member.passbook.data.OutpatientclinicWestData
import java.io.Serializable

class PassbookListDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaPassbooklistBinding
    private lateinit var adapter: PassbookAdapter

    companion object {
        fun newInstance() = PassbookListDia().apply {
            arguments = Bundle()
        }

        /**
         * Key used by both setData and onViewCreated, so the two must agree on this constant.
         */
        const val key_data = "key_data"
    }

    /**
     * Needs the Bundle from newInstance, because requireArguments throws without one. The cast to
     * Serializable throws unless the passed list implementation is Serializable. Returns this so
     * show can follow in the same chain.
     */
    fun setData(data: List<BasePassbookItem>): PassbookListDia {
        requireArguments().putSerializable(key_data, data as Serializable)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_passbooklist, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.pageTitle)
        title.text = "查看資料"
        val back = view.findViewById<ImageView>(R.id.back)
        back.setOnClickListener(this)

        // A new adapter is filled from the arguments each time the view is created, so a rebuilt
        // view shows the same records.
        adapter = PassbookAdapter()
        adapter.mDatas.addAll(requireArguments().getSerializable(key_data) as List<OutpatientclinicWestData>)
        // Chooses the detail dialog by the tapped item's runtime type and hands the item over
        // through that dialog's setData. The detail dialog is shown on childFragmentManager, so it
        // is nested inside this one. An item that matches no branch does nothing.
        adapter.setOnItemClick {
            when (it) {
                is R10 -> AdultCheckItemDia.newInstance().setData(it)
                    .show(childFragmentManager)
                is CancerData -> CancerItemDia.newInstance().setData(it).show(childFragmentManager)
                is OutpatientclinicWestData -> WestItemDia.newInstance().setData(it)
                    .show(childFragmentManager)
                is OutpatientclinicEastData -> EastItemDia.newInstance().setData(it)
                    .show(childFragmentManager)
                is OutpatientclinicTeethData -> TeethItemDia.newInstance().setData(it)
                    .show(childFragmentManager)
                is InhospitalData -> BeinHospitalItemDia.newInstance().setData(it)
                    .show(childFragmentManager)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
    }

    /**
     * Only the back view is registered here; a click on it closes the dialog.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            else -> {}
        }
    }
}
