/*
 * Shows the detail rows of one cancer screening entry as a full-screen list, headed by the check
 * name. The caller builds it with newInstance, passes a CancerData through setData, and then shows
 * it. The data is carried in the arguments bundle. onCreateView creates the binding, and
 * onViewCreated then fills a fresh adapter from the stored entry and sets the back arrow to
 * dismiss the dialog.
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
import chief.health.manager.data.R11
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.CancerItemAdapter
import chief.health.ui.member.passbook.data.CancerData

class CancerItemDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var adapter: CancerItemAdapter
    private lateinit var binding: chief.health.databinding.DiaRecyclerviewBinding
    companion object {
        const val key_data :String = "key_data"
        fun newInstance(): CancerItemDia {
            val args = Bundle()
            val fragment = CancerItemDia()
            fragment.arguments = args
            // The Bundle is attached here so that the later requireArguments() call in setData
            // does not throw.
            return fragment
        }
    }
    /**
     * Stores the entry under key_data for onViewCreated. This must happen before the view exists,
     * and the method returns this for chaining.
     */
    fun setData(data: CancerData): CancerItemDia {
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

        adapter = CancerItemAdapter()
        // The cast throws if setData was never called or stored another type.
        val data :CancerData = requireArguments().getSerializable(key_data) as CancerData
        pageTitle.text = data.checkname
        // The detail list is copied into mDatas before the adapter reaches the RecyclerView, so
        // the first pass draws all rows.
        adapter.mDatas.addAll(data.detail as List<R11.R11_1>)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter

    }

    /**
     * Only the back arrow is registered, so other ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }

}
