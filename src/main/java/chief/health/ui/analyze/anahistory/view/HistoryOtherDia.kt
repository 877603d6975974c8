/*
 * Full-screen dialog that lists ListItem entries in a vertical list with divider lines, plus a
 * back button that dismisses it. The items travel through the fragment arguments. newInstance
 * attaches an empty Bundle, setItems stores the list under "items", and onViewCreated reads it
 * back to build a HistoryOtherAdapter. So setItems must run after newInstance and before the view
 * is created.
 */
package chief.health.ui.analyze.anahistory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.R
import chief.health.databinding.DiaHistoryOtherBinding
import chief.health.ui.analyze.anahistory.adapter.HistoryOtherAdapter
import chief.health.ui.analyze.healthscore.data.ListItem
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration

import java.io.Serializable

class HistoryOtherDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    /*========================================私有變數區 =======================================*/
    private lateinit var binding: DiaHistoryOtherBinding
    private lateinit var adapter: HistoryOtherAdapter

    /*===========================================繼承區 =======================================*/
    companion object {
        fun newInstance(): HistoryOtherDia {
            val args = Bundle()
            val fragment = HistoryOtherDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_history_other, container, false)
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pageTitle).text = "近三個月分析"
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)

        // The stored value is cast back without a check. If setItems was never called, the value
        // is null and the cast to a non-null List throws.
        val list = requireArguments().getSerializable("items") as List<ListItem>
        adapter = HistoryOtherAdapter(list)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
        }
    }

    /*=========================================向此專案區 =====================================*/
    fun setItems(items: List<ListItem>): HistoryOtherDia {
        // Keeping the list in the arguments Bundle lets it outlive fragment recreation. The list
        // must be Serializable or this cast throws. Returning this allows chaining such as
        // newInstance().setItems(list).
        requireArguments().putSerializable("items", items as Serializable)
        return this
    }



}
