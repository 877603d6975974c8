/*
 * Shows one adult preventive check record as a full-screen list of label/value rows. The caller
 * gets the dialog from newInstance, attaches the record with setData and then shows it. The record
 * travels in the fragment arguments. onCreateView inflates the shared recycler layout, and
 * onViewCreated reads the record back, fills the adapter and wires the back button.
 */
package chief.health.ui.member.passbook.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.manager.data.R10
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.AdultcheckItemAdapter

class AdultCheckItemDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var adapter: AdultcheckItemAdapter
    private lateinit var binding: chief.health.databinding.DiaRecyclerviewBinding
    companion object {
        const val key_data :String = "key_data"
        /**
         * The empty Bundle lets setData write into requireArguments(), which throws when no
         * arguments were ever set.
         */
        fun newInstance(): AdultCheckItemDia {
            val args = Bundle()
            val fragment = AdultCheckItemDia()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Call it before the view is created, because onViewCreated reads the value back. It returns
     * this so it can be chained after newInstance.
     */
    fun setData(data: R10): AdultCheckItemDia {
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
        // This screen has a fixed title, unlike the sibling dialogs, which take their title from
        // the record.
        pageTitle.text = "成人預防保健結果資料"
        val back :ImageView =view.findViewById(R.id.back)
        back.setOnClickListener (this)

        adapter = AdultcheckItemAdapter()
        // If setData was skipped, this cast throws.
        val data :R10 = requireArguments().getSerializable(key_data) as R10

        // The record is flattened into pairs before the adapter is attached, so the first layout
        // already holds every row.
        adapter.mDatas.addAll(data.toPairList() as List<Pair<String, String>>)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }

}
