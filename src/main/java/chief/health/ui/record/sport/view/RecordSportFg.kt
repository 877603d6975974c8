/*
 * Shows the workout records for one selected day and lets the user change that day. onViewCreated
 * builds the list adapter, whose item callbacks open detail dialogs. It also wires the date strip
 * binding.blood, the date picker and pull-to-refresh, and all three route a "yyyy-MM-dd" string
 * into sportViewModel.dateChange. The view model answers through LiveData: dateScrollLiveData
 * feeds the strip, workoutdatasLiveData fills the adapter and stops the refresh spinner, and
 * isShowLoading false stops the spinner after a failed load. The companion helpers build a
 * month of DayData entries with weekday labels.
 */
package chief.health.ui.record.sport.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chief.health.R
import chief.health.databinding.FgRecordSportBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.data.DayData
import chief.health.ui.common.view.beautifuldatepicker.view.BeautifulDatePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.record.sport.adapter.RecordActivityAdapter
import chief.health.ui.record.sport.viewmodel.SportViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/**
 * TAG defaults to the class name of the companion object, not of the fragment itself.
 */
class RecordSportFg(override var TAG: String = RecordSportFg.Companion.javaClass.name) : BaseFragment(),
    View.OnClickListener {
    private val sportViewModel: SportViewModel by viewModel()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val firebaseManager: FirebaseManager by inject()

    private lateinit var binding: FgRecordSportBinding

    private lateinit var adapter: RecordActivityAdapter

    companion object {
        fun newInstance(): RecordSportFg {
            return RecordSportFg()
        }

        /**
         * Returns one DayData per day of the given month, or up to today when the month is the
         * current one. For example, a 31-day month in the past gives 31 entries, and the current
         * month on its 12th day gives 12.
         */
        fun generateDays(context: Context, yyyy: String, mm: String): List<DayData> {
            val calendar = Calendar.getInstance()
            val result = mutableListOf<DayData>()

            // 獲取當前年份和月份
            val currentYear = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH) + 1
            var currentDay = calendar.get(Calendar.DAY_OF_MONTH)

            // 設置目標年份和月份
            calendar.set(yyyy.toInt(), mm.toInt() - 1, 1)
            val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

            // 如果目標年份和月份是當前年份和月份，截取到當前天
            if (currentYear != yyyy.toInt() || currentMonth != mm.toInt()) {
                currentDay = maxDay  // 如果不是當前月份，使用整月
            }

            // 生成 DayData
            for (day in 1..currentDay) {
                // yyyy and mm are copied as given and only the day is padded, so mm "3" and day 5
                // give "-3-05" in the date part.
                val dateStr = "$yyyy-$mm-${String.format("%02d", day)}"
                val dayData = DayData(dateStr)
                dayData.dayOfMonth = String.format("%02d", day)  // 每天的編號，如 01, 02, 03 等
                // The weekday is read before calendar.add, which keeps it matched to this day.
                dayData.dayOfWeek = dayOfWeek2String(context, calendar.get(Calendar.DAY_OF_WEEK))
                dayData.status = 0  // 默認狀態
                result.add(dayData)
                calendar.add(Calendar.DAY_OF_MONTH, 1)  // 逐漸推進日期
            }

            return result
        }
            /**
         * 回傳星期文字，例：
         * 1 -> 星期日
         * 2 -> 星期一
         */
        fun dayOfWeek2String(context: Context, dayOfWeek: Int): String {
            var résult: String? = null
            when (dayOfWeek) {
                1 -> {
                    résult = context.getString(R.string.sun)
                }
                2 -> {
                    résult = context.getString(R.string.mon)
                }
                3 -> {
                    résult = context.getString(R.string.tue)
                }
                4 -> {
                    résult = context.getString(R.string.wed)
                }
                5 -> {
                    résult = context.getString(R.string.thu)
                }
                6 -> {
                    résult = context.getString(R.string.fri)
                }
                7 -> {
                    résult = context.getString(R.string.sat)
                }
            }
            // A dayOfWeek outside 1..7 leaves résult null, and !! then throws
            // NullPointerException.
            return résult!!
        }
    }

    /**
     * Called by the workout observer: it replaces the adapter contents and ends any refresh
     * animation that showLoading or the swipe started.
     */
    fun getData(objs: List<Any>) {
        adapter.setData(objs)
        binding.swipeRefreshLayout.setRefreshing(false)
    }

    fun showLoading() {
        binding.swipeRefreshLayout.setRefreshing(true)
    }

    fun hideLoading() {
        binding.swipeRefreshLayout.setRefreshing(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without a parent and without attaching, and returns the root for the fragment
        // to attach.
        binding = FgRecordSportBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addRecord.setOnClickListener(this)

        adapter = RecordActivityAdapter()
        adapter.setOnWalktoDay {
                // The walk dialog gets the view model's targetStartTime, the start of the
                // currently selected day.
                RecordActivityWalkDia.newInstance().setTime(sportViewModel.targetStartTime).show(childFragmentManager)
            }.setOnItemDetail {
                // dateTime is parsed with a literal 'Z' pattern.
                val startTimeInMillis = DateTimeManager.stringToMillis(
                    it.dateTime,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"
                )
                // duration is in seconds, so it is turned into milliseconds, e.g. 1800 s gives an
                // end 1,800,000 ms after the start.
                val endTimeInMillis = startTimeInMillis + it.duration * 1000
                RecordActivityItemDetailDia.newInstance().setActivityType(it.activityType)
                    .setStartTimeInMillis(startTimeInMillis).setEndTimeInMillis(endTimeInMillis)
                    .show(childFragmentManager)
            }.setOnTodayTrain {
                RecordTodayTrainDia.newInstance().setTimeInMillis(sportViewModel.targetStartTime)
                    .show(childFragmentManager)
            }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.recyclerView.setAdapter(adapter)

        binding.blood.setOnChange {
            // Both a tap on the strip and a pick in the dialog below lead to the same dateChange
            // reload.
            sportViewModel.dateChange(requireContext(), it)
        }.setOnDatePick { date ->
            BeautifulDatePickerDia.newInstance().setType(0)
                .setSelectDate(date).setOnDateSelect {
                    sportViewModel.dateChange(requireContext(), it)
                }.show(childFragmentManager)
        }

        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                // Formats targetStartTime back to "yyyy-MM-dd", so a refresh reloads the day
                // already selected instead of jumping to today.
                sportViewModel.dateChange(
                    requireContext(), DateTimeManager.getTimeString(
                        sportViewModel.targetStartTime,
                        "yyyy-MM-dd"
                    )
                )
            }
        })
        // First load is for the current day, which also fills the date strip through
        // dateScrollLiveData.
        sportViewModel.dateChange(
            requireContext(), DateTimeManager.getTimeString(
                System.currentTimeMillis(),
                "yyyy-MM-dd"
            )
        )


        // Records a usage stat on the IO scheduler, and errors are swallowed by the empty onError.
        addUsageViewModel.addUsageStatSportView().subscribeOn(Schedulers.io()).subscribeBy(onError = {
        })
        firebaseManager.logEvent("運動紀錄")
        sportViewModel.dateScrollLiveData.observe(viewLifecycleOwner) {
            // A null value is skipped. first is the list of days for the strip, and second is the
            // position to select.
            it ?: return@observe
            binding.blood.getSelectDate()
            binding.blood.setDatas(it.first)
            binding.blood.setSelectPosition(it.second)
        }
        sportViewModel.workoutdatasLiveData.observe(viewLifecycleOwner) {
            // A null list here throws because of !!.
            getData(it!!)
        }
        // A failed load posts no list, so the spinner is stopped from the loading flag.
        sportViewModel.isShowLoading.observe(viewLifecycleOwner) {
            if (it == false) hideLoading()
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.addRecord -> {
                // The add dialog opens at the time currently selected on the date strip, and its
                // success callback does nothing.
                AddActivityDia.newInstance().setTimeInMillis(binding.blood.getTimeInMillis()).setOnAddSuccess {
                }.show(childFragmentManager)
            }
        }
    }
}
