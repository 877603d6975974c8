/*
 * Shows a full-screen dialog that lists health history entries alongside an average value. Callers
 * must create it with newInstance, then call setAvg and setItems before showing it. The setters
 * store their values in the arguments bundle, and onViewCreated later reads them back to build the
 * list adapter.
 */
package chief.health.ui.analyze.healthscore.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.databinding.DiaHistoryHealthBinding
import chief.health.ui.analyze.healthscore.adapter.HistoryHealthAdapter
import chief.health.ui.analyze.healthscore.data.ListItem
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration

import java.io.Serializable

class HealthHistoryDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {
    lateinit var binding: DiaHistoryHealthBinding
    lateinit var adapter: HistoryHealthAdapter

    fun setAvg(avg: String): HealthHistoryDia {
        // requireArguments throws IllegalStateException unless newInstance attached a bundle
        // first.
        requireArguments().putString("avg", avg)
        return this
    }

    fun setItems(items: List<ListItem>): HealthHistoryDia {
        // The list must be Serializable at runtime, or this cast throws.
        requireArguments().putSerializable("items", items as Serializable)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaHistoryHealthBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "近三個月健康分數及排名"
        binding.nav.back.setOnClickListener { dismiss() }

        // Fails with a NullPointerException if setAvg was never called.
        val avg = requireArguments().getString("avg")!!
        // The element type is not checked here, so wrong contents only surface inside the adapter.
        val items = requireArguments().getSerializable("items") as List<ListItem>
        adapter = HistoryHealthAdapter(items, avg)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
    }

    companion object {
        fun newInstance(): HealthHistoryDia {
            val args = Bundle()
            val fragment = HealthHistoryDia()
            // The empty bundle is what lets the chained setters write into the arguments.
            fragment.arguments = args
            return fragment
        }
    }
}
