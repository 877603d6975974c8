/*
 * Full-screen detail of one lab marker: its group, latest value with unit, the allowed range (or
 * the options) and the marker's history from the server (gethistory with the marker id as Type).
 */
package chief.health.ui.analyze.healthinspect.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.DiaHealthinspectItemdetailBinding
import chief.health.ui.analyze.anahistory.adapter.HistoryOtherAdapter
import chief.health.ui.analyze.healthinspect.data.HealthInspectItemRp
import chief.health.ui.analyze.healthinspect.viewmodel.HealthInspectVIewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Build it with newInstance() and then setItem(), because onViewCreated casts the "item" argument
 * to HealthInspectItemRp.
 */
class HealthInspectItemDetailDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaHealthinspectItemdetailBinding
    private val healthInspectVIewModel: HealthInspectVIewModel by viewModel()

    /**
     * Storing the item in the arguments lets a recreated dialog show the same marker; apply
     * returns the dialog for chaining before show.
     */
    fun setItem(item: HealthInspectItemRp) = apply { requireArguments().putSerializable("item", item) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaHealthinspectItemdetailBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = requireArguments().getSerializable("item") as HealthInspectItemRp
        binding.nav.pageTitle.text = item.marker_tc
        binding.nav.back.setOnClickListener { dismiss() }
        binding.group.text = item.group_tc
        // An unanswered marker shows "-".
        binding.value.text = if (item.answer.isEmpty()) "-" else "${item.answer} ${item.unit}"
        // Numeric markers show the first MIN and MAX limits, with a missing bound left blank. For
        // example, 70 and 100 with unit mg/dL give "70 ~ 100 mg/dL", and only a MIN of 70 gives
        // "70 ~  mg/dL". Other categories list the option texts joined by "、".
        binding.range.text = if (item.category == HealthInspectItemRp.CATEGORY_NUMBERIC) {
            val min = item.limit.firstOrNull { it.type == HealthInspectItemRp.ItemLimit.MIN }?.value
            val max = item.limit.firstOrNull { it.type == HealthInspectItemRp.ItemLimit.MAX }?.value
            "${min ?: ""} ~ ${max ?: ""} ${item.unit}"
        } else item.option.joinToString("、") { it.text }
        // The layout manager is set now; the adapter only arrives when the history reply succeeds.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The request runs on the io scheduler and its result is handled on the main thread. On
        // success the history points fill the list; on error the list stays empty and the error
        // message is shown, where a null message appears as "null". The subscription is added to
        // onCreateCompositeDisposable.
        healthInspectVIewModel.getItemHistory(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { binding.recyclerView.adapter = HistoryOtherAdapter(it.LIST) },
                onError = { MsgDia.newInstance().setContent(it.message + "").show(childFragmentManager) }
            ).addTo(onCreateCompositeDisposable)
    }

    companion object {
        fun newInstance(): HealthInspectItemDetailDia {
            val dia = HealthInspectItemDetailDia()
            // The empty Bundle lets setItem call requireArguments() right after construction.
            dia.arguments = Bundle()
            return dia
        }
    }
}
