/*
 * Single-day pulse oximetry for one target time: average and lowest SpO2 and the ratio ring of
 * that night (SleepViewModel.getSingleDayO2). onDateChange reloads for another day.
 */
package chief.health.ui.record.sleep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.FgRecordSleepSingledayO2Binding
import chief.health.ui.base.BaseFragment
import chief.health.ui.record.sleep.viewmodel.SleepViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject

/**
 * Create through newInstance: onViewCreated reads the target time with requireArguments().
 */
class RecordSleepSingleDayO2Fg(override var TAG: String = "RecordSleepSingleDayO2Fg") : BaseFragment() {
    companion object {
        const val targetTimeKey = "targetTime"
        fun newInstance(targetTime: Long): RecordSleepSingleDayO2Fg {
            val f = RecordSleepSingleDayO2Fg()
            f.arguments = Bundle().apply { putLong(targetTimeKey, targetTime) }
            return f
        }
    }

    private lateinit var binding: FgRecordSleepSingledayO2Binding
    private val sleepViewModel: SleepViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FgRecordSleepSingledayO2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load uses the target time passed to newInstance.
        getData(requireArguments().getLong(targetTimeKey))
    }

    private fun getData(timeInMillis: Long) {
        // Only the first element of the returned list is used. An empty list counts as no data,
        // giving "-" for both figures and an empty ring. invalidate follows setDatas so the ring
        // redraws with the new values. A failure resets the view to the same empty state.
        sleepViewModel.getSingleDayO2(requireContext(), timeInMillis).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onSuccess = {
                val day = it.firstOrNull()
                binding.avgSpo2.text = day?.avgSpO2 ?: "-"
                binding.textviewLowSpo2.text = day?.lowSpO2 ?: "-"
                binding.circleratio.setDatas(day?.circleRatioData ?: listOf())
                binding.circleratio.invalidate()
            }, onError = {
                binding.avgSpo2.text = "-"
                binding.textviewLowSpo2.text = "-"
                binding.circleratio.setDatas(listOf())
                binding.circleratio.invalidate()
            }).addTo(onCreateCompositeDisposable)
    }

    fun onDateChange(targetTimeInMillis: Long) {
        // The new time is not written back to the arguments, so a recreated view loads the
        // newInstance time again.
        getData(targetTimeInMillis)
    }
}
