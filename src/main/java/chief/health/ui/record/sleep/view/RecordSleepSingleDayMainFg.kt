/*
 * Hosts a single-day sleep record screen that pairs a date scroller with two tabs, each showing a
 * child fragment for the chosen day. The shared targetTimeInMillis is set at start, by the date
 * picker and by scroller changes, and is handed to whichever child fragment is created. Month data
 * for the scroller is loaded off the main thread and applied on it. Date changes are forwarded to
 * the visible child rather than rebuilding it.
 */
package chief.health.ui.record.sleep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import chief.health.R
import chief.health.databinding.FgRecordSleepSingledayMainBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.view.beautifuldatepicker.view.BeautifulDatePickerDia
import chief.health.ui.record.sleep.viewmodel.SleepViewModel

import com.google.android.material.tabs.TabLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject

class RecordSleepSingleDayMainFg(override var TAG: String = javaClass.name) : BaseFragment() {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val sleepViewModel: SleepViewModel by inject()

    private lateinit var binding: FgRecordSleepSingledayMainBinding
    private lateinit var currentFg: Fragment
    /**
     * The day every child fragment is built for; tab switches read it, so it must be updated
     * before a new child is created.
     */
    private var targetTimeInMillis: Long = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fg_record_sleep_singleday_main, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            //TabLayout=========================================================================================
            tabLayout.addTab(tabLayout.newTab().setText("階段"))
            tabLayout.addTab(tabLayout.newTab().setText("脈搏血氧"))

            //DateScroll========================================================================================
            targetTimeInMillis = System.currentTimeMillis()
            // commitNow runs the replace synchronously, so currentFg is attached before any
            // scroller callback can reach onDateChange.
            currentFg = RecordSleepSingleDaySleepFg.newInstance(targetTimeInMillis)
            childFragmentManager.beginTransaction().replace(binding.content.id, currentFg).commitNow()
            dateScrollView.setOnDatePick {
                BeautifulDatePickerDia.newInstance().setType(-1).setSelectDate(it).setOnDateSelect {
                    var targetMonth = DateTimeManager.getTimeString(targetTimeInMillis, "yyyy_MM") // 2020_07
                    // The picked string is split on dashes, so "2020-06-15" gives "2020_06".
                    // Compared with a target in July 2020 ("2020_07"), the months differ and the
                    // month data is reloaded.
                    var pickedMonth = "${it.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]}_${it.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]}" // 2020_06

                    targetTimeInMillis = DateTimeManager.stringToMillis(it, "yyyy-MM-dd") // 轉換為毫秒
                    if (targetMonth != pickedMonth) { // 非同月份點選 --> 重算月份
                        getMonthDateStatus(targetTimeInMillis)
                    } else { //同月份點選 --> 略過重算，只選日子
                        // For a pick in the same month, only the scroller position moves: day "15"
                        // becomes zero-based index 14.
                        dateScrollView.setSelectPosition(Integer.parseInt(it.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]) - 1)
                    }
                }.show(childFragmentManager)
            }.setOnChange {
                onDateChange(it)
            }

            //計算import年月日資訊給DateScrollView
            getMonthDateStatus(targetTimeInMillis)

            //Listener==========================================================================================
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs are matched by their text, so these labels must stay identical to the
                    // ones added above.
                    if (tab.text == "階段") {
                        currentFg = RecordSleepSingleDaySleepFg.newInstance(targetTimeInMillis)
                        // A fresh child is made on every switch, so it starts at the current
                        // targetTimeInMillis.
                        childFragmentManager.beginTransaction().replace(binding.content.id, currentFg).commitNow()
                    } else if (tab.text == "脈搏血氧") {
                        currentFg = RecordSleepSingleDayO2Fg.newInstance(targetTimeInMillis)
                        childFragmentManager.beginTransaction().replace(binding.content.id, currentFg).commitNow()
                    }
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
    }

    /**
     * @param targetTime 指定時間(毫秒)
     * @description 計算import年月日資訊給DateScrollView
     */
    private fun getMonthDateStatus(targetTime: Long) {
        // Runs on the io scheduler and delivers on the main thread. Errors are swallowed, so the
        // scroller keeps its old data.
        sleepViewModel.getMonthDateStatus(requireContext(), DateTimeManager.getTimeString(targetTime, "yyyy_MM")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {

        }.subscribeBy(
            onError = {
            },
            onSuccess = {
                binding.apply {
                    dateScrollView.setDatas(it)
                    // The day of month "31" maps to index 30, because the scroller positions are
                    // zero-based.
                    dateScrollView.setSelectPosition(Integer.parseInt(DateTimeManager.getTimeString(targetTime, "dd")) - 1)
                }
            }
        ).addTo(onCreateCompositeDisposable)
    }

    /**
     * Expects "yyyy-MM-dd". Any child that is not one of the two known types is left untouched.
     */
    private fun onDateChange(newDate: String) {
        targetTimeInMillis = DateTimeManager.stringToMillis(newDate, "yyyy-MM-dd")
        when(currentFg) {
            is RecordSleepSingleDaySleepFg -> {
                (currentFg as RecordSleepSingleDaySleepFg).onDateChange(targetTimeInMillis)
            }
            is RecordSleepSingleDayO2Fg -> {
                (currentFg as RecordSleepSingleDayO2Fg).onDateChange(targetTimeInMillis)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments: the starting day is always the current time, set in onViewCreated.
         */
        fun newInstance() = RecordSleepSingleDayMainFg()
    }
}
