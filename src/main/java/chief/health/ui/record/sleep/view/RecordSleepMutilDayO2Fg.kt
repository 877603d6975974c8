/*
 * Seven-day pulse oximetry ending at the target time: lowest, average and highest SpO2 of the
 * range and one row per day (SleepViewModel.getMutilDayO2). onDateChange reloads another range.
 */
package chief.health.ui.record.sleep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import chief.health.databinding.FgRecordSleepMutildaysO2Binding
import chief.health.ui.base.BaseFragment
import chief.health.ui.record.sleep.viewmodel.SleepViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject

/**
 * Create through newInstance: onViewCreated reads the target time with requireArguments(), which
 * throws when no arguments were set.
 */
class RecordSleepMutilDayO2Fg(override var TAG: String = "RecordSleepMutilDayO2Fg") : BaseFragment() {
    companion object {
        const val targetTimeKey = "targetTime"
        fun newInstance(targetTime: Long): RecordSleepMutilDayO2Fg {
            val f = RecordSleepMutilDayO2Fg()
            f.arguments = Bundle().apply { putLong(targetTimeKey, targetTime) }
            return f
        }
    }

    private lateinit var binding: FgRecordSleepMutildaysO2Binding
    /**
     * Resolved through Koin's inject() rather than the viewModel() delegate, so its lifetime
     * follows its Koin definition.
     */
    private val sleepViewModel: SleepViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FgRecordSleepMutildaysO2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load uses the target time passed to newInstance.
        getData(requireArguments().getLong(targetTimeKey))
    }

    private fun getData(timeInMillis: Long) {
        // Each missing SpO2 figure shows "-". The day list is cleared before rows are added, so
        // repeated loads don't stack, and each day becomes a plain TextView reading "title
        // value". On failure all three figures become "-" and the list is emptied, so figures from
        // an earlier range never remain.
        sleepViewModel.getMutilDayO2(requireContext(), timeInMillis).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onSuccess = {
                binding.textviewLowSpo2.text = it.lowSpO2 ?: "-"
                binding.avgSpo2.text = it.avgSpO2 ?: "-"
                binding.textviewHighSpo2.text = it.highSpO2 ?: "-"
                binding.linearlayoutList.removeAllViews()
                it.daysO2List.forEach { day ->
                    binding.linearlayoutList.addView(TextView(requireContext()).apply { text = "${day.title}  ${day.value}" })
                }
            }, onError = {
                binding.textviewLowSpo2.text = "-"
                binding.avgSpo2.text = "-"
                binding.textviewHighSpo2.text = "-"
                binding.linearlayoutList.removeAllViews()
            }).addTo(onCreateCompositeDisposable)
    }

    fun onDateChange(targetTimeInMillis: Long) {
        // The new time is not written back to the arguments, so a recreated view loads the
        // newInstance time again.
        getData(targetTimeInMillis)
    }
}
