/*
 * Shows one outpatient visit's detail rows as a full-screen list, titled with the visit date. A
 * caller gets an instance from newInstance, supplies an OutpatientclinicEastData through setData,
 * and shows it. The value waits in the arguments bundle. onCreateView builds the binding, and
 * onViewCreated reads the value back, loads a new adapter and hooks the back arrow.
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
import chief.health.manager.data.R9
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.EastItemAdapter
import chief.health.ui.member.passbook.data.OutpatientclinicEastData

class EastItemDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var adapter: EastItemAdapter
    private lateinit var binding: chief.health.databinding.DiaRecyclerviewBinding
    companion object {
        /**
         * Outside the class, EastItemDia.TAG gives this fixed short name. Inside the class, an
         * unqualified TAG means the constructor property instead.
         */
        const val TAG = "EastItemDia"
    const val key_data :String = "key_data"
        fun newInstance(): EastItemDia {
            val args = Bundle()
            val fragment = EastItemDia()
            // An empty Bundle is attached so that setData can write through requireArguments()
            // without it throwing.
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Stores the visit under key_data ahead of onViewCreated, which fails without it. It returns
     * this so the call chains after newInstance.
     */
    fun setData(data: OutpatientclinicEastData): EastItemDia {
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

        adapter = EastItemAdapter()
        // The cast throws when the key is absent or holds another type.
        val data :OutpatientclinicEastData = requireArguments().getSerializable(key_data) as OutpatientclinicEastData

        pageTitle.text = data.date
        // The rows go into mDatas before the adapter is set, so the list appears complete.
        adapter.mDatas.addAll(data.detail as List<R9.R9_1>)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter

    }

    /**
     * Only the back arrow uses this listener, and it closes the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }

}
