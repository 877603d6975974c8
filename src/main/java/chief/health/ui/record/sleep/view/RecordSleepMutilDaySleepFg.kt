/*
 * Shows a multi-day sleep summary for one target time. The fragment reads the time from its
 * arguments and asks SleepViewModel for the multi-day data on an io thread. On the main thread it
 * then fills a bar ratio view, a section view, an average-duration label and one inflated row per
 * list item. Each load clears and rebuilds the rows, so later loads through onDateChange replace
 * the old ones. Subscriptions are added to the base fragment's on-create composite disposable.
 */
package chief.health.ui.record.sleep.view

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.AdapterMultiItemBinding
import chief.health.databinding.FgRecordSleepMutildaysSleepBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.record.sleep.viewmodel.SleepViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject

class RecordSleepMutilDaySleepFg(override var TAG: String = javaClass.name) : BaseFragment() {
    companion object {
        const val targetTimeKey = "targetTime"
        /**
         * Stores the time under targetTimeKey in the arguments, so it survives recreation and
         * onViewCreated can read it back.
         */
        fun newInstance(targetTime: Long): RecordSleepMutilDaySleepFg {
            val args = Bundle()
            args.putLong(targetTimeKey, targetTime)
            val f = RecordSleepMutilDaySleepFg()
            f.arguments = args
            return f
        }
    }

    private lateinit var binding: FgRecordSleepMutildaysSleepBinding

    private val sleepViewModel:SleepViewModel by inject()

    /**
     * Holds the latest requested time. It starts at zero and is set from the arguments or by
     * onDateChange.
     */
    private var targetTimeInMillis = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fg_record_sleep_mutildays_sleep,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when the fragment was built without arguments. A missing key
        // reads as 0.
        targetTimeInMillis = requireArguments().getLong(targetTimeKey)

        // Loading starts here, after onCreateView, so binding is already set when the result
        // arrives.
        getData(targetTimeInMillis)
    }

    private fun getData(timeInMillis: Long) {
        // The query runs on the io scheduler and results return on the main thread, because every
        // step below touches views.
        sleepViewModel.getMutilDaySleep(requireContext(),timeInMillis).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    Log.e(TAG, "Failed to load multi-day sleep data", it)
                    // The header already shows the new range, so the old range's values go.
                    binding.barRatioView.setDatas(LinkedHashMap())
                    binding.barRatioView.invalidate()
                    binding.section.setDatas(listOf())
                    binding.avgTime.text = "-"
                    binding.linearlayoutList.removeAllViews()
                },
                onSuccess = {
                    binding.barRatioView.setDatas(it.barDatas)
                    binding.barRatioView.invalidate()
                    binding.section.setDatas(it.sectionDatas)
                    binding.section.invalidate()
                    if (it.barDatas.size > 0) {
                        var allSeconds = 0L
                        it.barDatas.keys.forEach { day ->
                            it.barDatas.get(day)!!.forEach { sleepRatioData ->
                                allSeconds += sleepRatioData.seconds
                            }
                        }
                        binding.avgTime.text=sleepViewModel.transToDutationDisplay(it.avgSecondsByDay)
                    } else {
                        // With no bar data, the average label shows a dash instead of a formatted
                        // duration.
                        binding.avgTime.text="-"
                    }
                    binding.linearlayoutList.removeAllViews()
                    it.linearItemDataList.forEach {
                        // attachToRoot true adds each row straight to linearlayoutList, which was
                        // emptied just before, so rows do not pile up across loads.
                        val itemBinding:AdapterMultiItemBinding=
                            DataBindingUtil.inflate(
                                layoutInflater, R.layout.adapter_multi_item, binding.linearlayoutList,
                                true
                            )
                        itemBinding.textviewDate.text = it.title
                        if (it.sleepRatioDataList.size > 0) {
                            itemBinding.textviewDuration.text = it.content
                        } else {
                            // An item with no ratio data gets a fixed zero label and a light grey
                            // background ring, so its empty circle still shows.
                            itemBinding.textviewDuration.text = "0分"
                            itemBinding.cirlceLine.setBgLineStrokeWidth(
                                4*Common.getDensity(requireContext()),
                                Color.rgb(238, 238, 238)
                            )
                        }
                        itemBinding.cirlceLine.setDatas(it.sleepRatioDataList)
                        // The width is 4 times the density from Common.getDensity. At a density of
                        // 3 that gives 12 pixels.
                        itemBinding.cirlceLine.setMainLineStrokeWidth(4*Common.getDensity(requireContext()))
                        itemBinding.cirlceLine.setMainLineCapStyle(Paint.Cap.BUTT)
                        itemBinding.cirlceLine.invalidate()
                    }
                }).addTo(onCreateCompositeDisposable)
    }

    /**
     * Saves the new time and reloads. The view must already exist, because getData writes into
     * binding.
     */
    fun onDateChange(targetTimeInMillis:Long){
        this.targetTimeInMillis=targetTimeInMillis
        getData(this.targetTimeInMillis)
    }
}
