/*
 * Single-day sleep stages for one target time: the stage ring, the level section and the total
 * sleep time of that day (SleepViewModel.getSingleDaySleep). onDateChange reloads for another day.
 */
package chief.health.ui.record.sleep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.FgRecordSleepSingledaySleepBinding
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
class RecordSleepSingleDaySleepFg(override var TAG: String = "RecordSleepSingleDaySleepFg") : BaseFragment() {
    companion object {
        const val targetTimeKey = "targetTime"
        fun newInstance(targetTime: Long): RecordSleepSingleDaySleepFg {
            val f = RecordSleepSingleDaySleepFg()
            f.arguments = Bundle().apply { putLong(targetTimeKey, targetTime) }
            return f
        }
    }

    private lateinit var binding: FgRecordSleepSingledaySleepBinding
    /**
     * Resolved through Koin's inject(), so its lifetime follows its Koin definition.
     */
    private val sleepViewModel: SleepViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FgRecordSleepSingledaySleepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load uses the target time passed to newInstance.
        getData(requireArguments().getLong(targetTimeKey))
    }

    private fun getData(timeInMillis: Long) {
        // Unlike the SpO2 queries, getSingleDaySleep takes only the time. Only the first day of
        // the result is shown. With none, the ring and the section get empty lists and total sleep
        // shows "-". The ring is invalidated after setDatas so it redraws, and total sleep time is
        // formatted by transToDutationDisplay. A failure clears all three.
        sleepViewModel.getSingleDaySleep(timeInMillis).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onSuccess = {
                val day = it.firstOrNull()
                binding.circleratio.setDatas(day?.circleData ?: listOf())
                binding.circleratio.invalidate()
                binding.section.setDatas(day?.levelSectionData ?: listOf())
                binding.totalSleepTime.text = if (day == null) "-" else sleepViewModel.transToDutationDisplay(day.totalSleepTime)
            }, onError = {
                binding.circleratio.setDatas(listOf())
                binding.circleratio.invalidate()
                binding.section.setDatas(listOf())
                binding.totalSleepTime.text = "-"
            }).addTo(onCreateCompositeDisposable)
    }

    fun onDateChange(targetTimeInMillis: Long) {
        // The new time is not written back to the arguments, so a recreated view loads the
        // newInstance time again.
        getData(targetTimeInMillis)
    }
}
