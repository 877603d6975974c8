/*
 * Shows the detail rows of one hospital stay as a full-screen list titled with the illness name.
 * The caller creates the dialog with newInstance and hands over an InhospitalData with setData
 * before it is shown. The data is kept in the arguments bundle until onViewCreated reads it.
 * onCreateView inflates the layout into binding, and onViewCreated later uses that binding for the
 * list.
 */
package chief.health.ui.member.passbook.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.manager.data.R2
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.BeInhopsitalItemAdapter
import chief.health.ui.member.passbook.data.InhospitalData

class BeinHospitalItemDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var adapter: BeInhopsitalItemAdapter
    private lateinit var binding: chief.health.databinding.DiaRecyclerviewBinding
    companion object {
        const val key_data :String = "key_data"
        fun newInstance(): BeinHospitalItemDia {
            val args = Bundle()
            val fragment = BeinHospitalItemDia()
            // Arguments are preset to an empty Bundle so that setData always has a bundle to write
            // into.
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * The value must be stored before onViewCreated runs, because nothing else supplies the list.
     * Returning this allows newInstance().setData(x).
     */
    fun setData(data: InhospitalData): BeinHospitalItemDia {
        requireArguments().putSerializable(key_data, data)
        return this
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_recyclerview, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageTitle :TextView =view.findViewById(R.id.pageTitle)

        val back :ImageView =view.findViewById(R.id.back)
        back.setOnClickListener (this)

        adapter = BeInhopsitalItemAdapter()
        // A missing key gives null, and the cast to a non-null type then throws.
        val data :InhospitalData = requireArguments().getSerializable(key_data) as InhospitalData

        pageTitle.text = data.sickname
        // The rows are added to mDatas before the adapter is set, so the adapter is never shown
        // half-filled.
        adapter.mDatas.addAll(data.detail as List<R2.R2_1>)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter

    }

    /**
     * Only the back arrow has this listener. Any other id falls through and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }

}
