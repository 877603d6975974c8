/*
 * Full-screen dialog that shows the detail rows of one OutpatientclinicWestData record. It is
 * built by chaining newInstance, setData and show. newInstance provides the arguments Bundle that
 * setData writes the record into. onViewCreated reads the record back, shows its date as the title
 * and lists its detail entries through a WestItemAdapter. Tapping back calls dismiss.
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
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.manager.data.R1
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.WestItemAdapter
import chief.health.ui.member.passbook.data.OutpatientclinicWestData

class WestItemDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaRecyclerviewBinding
    private lateinit var adapter: WestItemAdapter

    companion object {
        fun newInstance() = WestItemDia().apply {
            arguments = Bundle()
        }

        /**
         * Arguments key written by setData and read by onViewCreated.
         */
        const val key_data = "key_data"
    }

    /**
     * Works only on an instance from newInstance, because requireArguments throws without a
     * Bundle. Returning this lets the caller go straight on to show.
     */
    fun setData(data: OutpatientclinicWestData): WestItemDia {
        requireArguments().putSerializable(key_data, data)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_recyclerview, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.pageTitle)
        val back = view.findViewById<ImageView>(R.id.back)
        back.setOnClickListener(this)

        adapter = WestItemAdapter()
        // Reading the record from the arguments, not from a field, means it is still there if the
        // fragment's view is rebuilt.
        val data = requireArguments().getSerializable(key_data) as OutpatientclinicWestData
        title.text = data.date
        // The adapter starts empty, so after this call its rows are exactly the record's detail
        // entries, cast to the type WestItemAdapter holds.
        adapter.mDatas.addAll(data.detail as List<R1.R1_1>)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
    }


    /**
     * Only the back button calls this listener, and it closes the dialog; any other id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            else -> {

            }
        }
    }
}
