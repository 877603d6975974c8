/*
 * Builds a month calendar grid for a date picker and marks which days have records from the
 * server. setInitial, nextMonth and prevMonth move curCal and call getDatas. getDatas builds the
 * grid with generateCalItems on an IO thread, posts it to calendarItems, then chains
 * conbineServerData. That call fetches the month's workout or diet records according to apiType,
 * sets the status of each day cell of the fetched month to 1 or 0 in the held list, and posts it
 * again. setInitial must run
 * first, because it sets apiType and the month that later calls depend on.
 */
package chief.health.ui.common.view.beautifuldatepicker.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.lifecycle.MutableLiveData

import chief.health.R
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.common.view.beautifuldatepicker.data.CalendarItem
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.sport.data.WorkoutDataRp

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class BeautifulDatePickViewModel(
    val repositoryImp: RepositoryImp,
    application: Application
) : BaseViewModel(application) {

    /**
     * Month being displayed. Only its year and month matter, because generateCalItems resets the
     * day to 1. Calendar.add clamps the day, so moving from the 31st into a shorter month lands on
     * that month's last day.
     */
    var curCal: Calendar = Calendar.getInstance()
    /**
     * Defaults to today in yyyy-MM-dd form. It is compared as an exact string against each cell's
     * date to choose the highlighted cell.
     */
    private var selectedDate: String =
        DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
    /**
     * Null until the first grid is posted. conbineServerData dereferences it with !!, so a fetch
     * only works once a grid is held here.
     */
    val calendarItems = MutableLiveData<List<CalendarItem>?>(null)
    /**
     * 0 selects workout records and 1 selects diet records. Any other value, including the initial
     * -1, skips the fetch and leaves statuses as generated.
     */
    private var apiType = -1


    /**
     * apiType and selectedDate are assigned before getDatas, since the highlight check and
     * conbineServerData both read them during that call.
     */
    fun setInitial(context: Context, type: Int, selectedDate: String) {
        this.selectedDate = selectedDate
        this.apiType = type
        curCal.timeInMillis = DateTimeManager.stringToMillis(
            selectedDate,
            "yyyy-MM-dd"
        )
        getDatas(context)
    }

    fun getSelectedDate(): String {
        return selectedDate
    }

    /**
     * Returns this for chaining. It does not rebuild the grid, so the highlight changes only on
     * the next getDatas from setInitial, nextMonth or prevMonth.
     */
    fun setSelectedDate(selectedDate: String): BeautifulDatePickViewModel{
        this.selectedDate = selectedDate
        return this
    }

    /**
     * Always builds a Monday-first grid (firstDayIsSunday false). The grid is posted before the
     * server call so the month appears without waiting. postValue is used because this runs on the
     * io scheduler. The subscription is collected in compositeDisposable from BaseViewModel.
     */
    private fun getDatas(context: Context) {
        generateCalItems(
            context,
            selectedDate,
            DateTimeManager.getTimeString(curCal.timeInMillis, "yyyy-MM-dd"),
            false
        ).flatMap { data ->
            calendarItems.postValue(data)
            conbineServerData(curCal)
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {})
            .addTo(compositeDisposable)
    }

    /**
     * Shifts the shared curCal, then rebuilds the grid and statuses for the new month; prevMonth
     * does the same backwards.
     */
    fun nextMonth(context: Context) {
        curCal.add(Calendar.MONTH, 1)
        getDatas(context)
    }

    fun prevMonth(context: Context) {
        curCal.add(Calendar.MONTH, -1)
        getDatas(context)
    }


    /**
     * Finds the first and last day of targetCal's month, for example the 1st and the 30th of a
     * 30-day month, and requests records in that range. Returns true once statuses have been
     * written.
     */
    fun conbineServerData(targetCal: Calendar): Single<Boolean> {
        val dayFrom = Calendar.getInstance()
        dayFrom.timeInMillis = targetCal.timeInMillis
        dayFrom[Calendar.DAY_OF_MONTH] = 1
        val timeFrom = dayFrom.timeInMillis
        val monthPrefix = DateTimeManager.getTimeString(timeFrom, "yyyy-MM")
        val actualMax: Int =
            dayFrom.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayFrom[Calendar.DAY_OF_MONTH] = actualMax
        val timeTo = dayFrom.timeInMillis
        val param = HashMap<String, String>()
        // The quoted literals mean only the local calendar day comes from the millis and the time
        // is fixed text, so the range covers whole days whatever time targetCal held.
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        param["StartTime"] = DateTimeManager.localToUTC(
            sdf1.format(timeFrom),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        param["EndTime"] = DateTimeManager.localToUTC(
            sdf2.format(timeTo),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        // The branch is chosen when this method is called, so a later apiType change does not
        // affect a fetch already under way.
        if (apiType == 0) {
            return repositoryImp.getworkoutrt(param).map { data: List<WorkoutDataRp> ->
                val dataSize = data.size
                for (i in 0 until dataSize) {
                    data[i].dateTime =
                        DateTimeManager.utcToLocal(
                            data[i].dateTime,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                }
                val ret = HashMap<String, Map<String, Boolean>>()
                val curMonthRet = HashMap<String, Boolean>()
                for (i in data.indices) {
                    // Keys are day-of-month strings such as "05", taken from the converted time.
                    // Several records on one day just overwrite the same key with true.
                    curMonthRet[data[i].dateTime.split("T")[0].split("-")[2]] = true
                }
                ret[DateTimeManager.getTimeString(
                    curCal.timeInMillis,
                    "dd"
                )] = curMonthRet
                //更新日历数据
                val curData = calendarItems.value
                // Reads whatever list calendarItems currently holds and mutates those items in
                // place. It throws if nothing has been posted yet, which fails the Single.
                val realData = curData!!
                for (i in realData.indices) {
                    if (realData[i].date != null && realData[i].date!!.startsWith(monthPrefix)) {
                        // Only cells of the fetched month are matched, by day part, so such a cell
                        // is marked 1 when any fetched record falls on the same day number. Header
                        // cells and cells of other months keep their values.
                        if (curMonthRet[realData[i].date!!.split("-")[2]] != null) {
                            realData[i].status = 1
                        } else realData[i].status = 0
                    }
                }
                calendarItems.postValue(realData)
                true
            }
        } else if (apiType == 1) {
            return repositoryImp.getdiet(param).map { data: List<DietDataRp> ->
                val dataSize = data.size
                for (i in 0 until dataSize) {
                    val localTime =
                        DateTimeManager.utcToLocal(
                            data[i].mealTime,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                    // !! throws if the conversion yields null. That fails the whole Single before
                    // the marking loop, so statuses stay unchanged.
                    data[i].mealTime = localTime!!
                }
                val ret = HashMap<String, Map<String, Boolean>>()
                val curMonthRet = HashMap<String, Boolean>()
                for (i in data.indices) {
                    curMonthRet[data[i].mealTime.split("T")[0].split("-")[2]] = true
                }
                ret[DateTimeManager.getTimeString(
                    curCal.timeInMillis,
                    "dd"
                )] = curMonthRet
                //更新日历数据
                val curData = calendarItems.value
                val realData = curData!!
                for (i in realData.indices) {
                    if (realData[i].date != null && realData[i].date!!.startsWith(monthPrefix)) {
                        if (curMonthRet[realData[i].date!!.split("-")[2]] != null) {
                            realData[i].status = 1
                        } else realData[i].status = 0
                    }
                }
                calendarItems.postValue(realData)
                true
            }
        }
        // Returned for any apiType other than 0 or 1, so the flatMap in getDatas still succeeds
        // without a fetch.
        return Single.just(true)
    }


    /**
     * Emits a flat list. It holds seven weekday header cells, then padding days from the previous
     * month, every day of the month containing targetMonthDate, then padding days from the next
     * month up to the end of the last week. The total is therefore a multiple of seven. A day cell
     * gets the selected background with white text when it equals selectedDate, blue text when it
     * is today, and otherwise gray for padding and black for the month's own days.
     */
    fun generateCalItems(
        context: Context,
        selectedDate: String,
        targetMonthDate: String,
        firstDayIsSunday: Boolean = true
    ): Single<List<CalendarItem>> {


        return Single.create { emitter ->
            val calItems = ArrayList<CalendarItem>()
            if (firstDayIsSunday) {
                calItems.add(
                    CalendarItem(
                        null,
                        "日",
                        null,
                        Color.BLACK,
                        false
                    )
                )
            }
            calItems.add(
                CalendarItem(
                    null,
                    "一",
                    null,
                    Color.BLACK,
                    false
                )
            )
            calItems.add(
                CalendarItem(
                    null,
                    "二",
                    null,
                    Color.BLACK,
                    false
                )
            )
            calItems.add(
                CalendarItem(
                    null,
                    "三",
                    null,
                    Color.BLACK,
                    false
                )
            )
            calItems.add(
                CalendarItem(
                    null,
                    "四",
                    null,
                    Color.BLACK,
                    false
                )
            )
            calItems.add(
                CalendarItem(
                    null,
                    "五",
                    null,
                    Color.BLACK,
                    false
                )
            )
            calItems.add(
                CalendarItem(
                    null,
                    "六",
                    null,
                    Color.BLACK,
                    false
                )
            )
            // The Sunday header goes last only in Monday-first grids, mirroring the check above.
            if (!firstDayIsSunday) {
                calItems.add(
                    CalendarItem(
                        null,
                        "日",
                        null,
                        Color.BLACK,
                        false
                    )
                )
            }
            val curCal = Calendar.getInstance()
            curCal.timeInMillis = DateTimeManager.stringToMillis(targetMonthDate, "yyyy-MM-dd")
            curCal[Calendar.DAY_OF_MONTH] = 1
            var curDoMWeek: Int
            // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. For a month starting on
            // Wednesday (4), a Sunday-first grid needs 3 leading cells and a Monday-first grid
            // needs 2.
            if (firstDayIsSunday) {
                // 周日是 1-1=0，周六是 7-1=6
                curDoMWeek = curCal.get(Calendar.DAY_OF_WEEK) - 1
            } else {
                // 周日是1 - 2 = -1
                // 一 => 0
                // 二 => 1
                // 周六 - 2 = 7 - 2 = 5
                curDoMWeek = curCal.get(Calendar.DAY_OF_WEEK) - 2
                // Only a Sunday start goes negative (-1). It becomes 6, filling Monday through
                // Saturday before it.
                if (curDoMWeek < 0) {
                    curDoMWeek += 7
                }
            }
            //往前添加几天
            curCal.add(Calendar.DATE, -curDoMWeek)
            // Walks forward from the earliest padding day, ending back on the 1st, which the next
            // loop relies on. It runs zero times when the month starts in the first column. The
            // last constructor argument is 0 here, 1 for the month's own days and 2 for the
            // following month.
            for (i in 0 until curDoMWeek) {
                var bgc: Bitmap? = null
                var tColor: Int
                if (selectedDate.equals(
                        DateTimeManager.getTimeString(
                            curCal.timeInMillis,
                            "yyyy-MM-dd"
                        )
                    )
                ) {
                    // Decodes the selection background for the matching cell only. Dates are
                    // unique within the grid, so at most one cell gets it.
                    bgc = Common.getBitmapBySource(
                        context,
                        R.drawable.cal_selected_bg
                    )
                    tColor = Color.WHITE
                } else if (DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
                        .equals(
                            DateTimeManager.getTimeString(
                                curCal.timeInMillis,
                                "yyyy-MM-dd"
                            )
                        )
                ) tColor = Color.rgb(59, 128, 206)
                else tColor = Color.GRAY
                //日历上表示上一个月的日期
                val data = CalendarItem(
                    DateTimeManager.getTimeString(
                        curCal.timeInMillis,
                        "yyyy-MM-dd"
                    ),
                    curCal[Calendar.DAY_OF_MONTH].toString(), bgc, tColor, true, 0
                )
                calItems.add(data)
                curCal.add(Calendar.DATE, 1)
            }


            // curCal is on the 1st here, so this is the target month's length. After this loop
            // curCal sits on the 1st of the following month.
            val curRealMaxDay = curCal.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 0 until curRealMaxDay) {
                var bgc: Bitmap? = null
                var tColor: Int
                if (selectedDate.equals(
                        DateTimeManager.getTimeString(
                            curCal.timeInMillis,
                            "yyyy-MM-dd"
                        )
                    )
                ) {
                    bgc = Common.getBitmapBySource(
                        context,
                        R.drawable.cal_selected_bg
                    )
                    tColor = Color.WHITE
                } else if (DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
                        .equals(
                            DateTimeManager.getTimeString(
                                curCal.timeInMillis,
                                "yyyy-MM-dd"
                            )
                        )
                ) tColor = Color.rgb(59, 128, 206)
                else tColor = Color.BLACK
                //日历上表示当前月的日期
                val data = CalendarItem(
                    DateTimeManager.getTimeString(
                        curCal.timeInMillis,
                        "yyyy-MM-dd"
                    ),
                    curCal[Calendar.DAY_OF_MONTH].toString(), bgc, tColor, true, 1
                )
                calItems.add(data)
                curCal.add(Calendar.DATE, 1)
            }
            // Saves the following month's start so the trailing loop can resume from it after
            // curCal is reused to find the weekday of the last day.
            val targetStartCal = curCal.timeInMillis
            //往后添加几天
            curCal.timeInMillis = DateTimeManager.stringToMillis(targetMonthDate, "yyyy-MM-dd")
            val curMaxDay = curCal.getActualMaximum(Calendar.DAY_OF_MONTH)
            curCal[Calendar.DAY_OF_MONTH] = curMaxDay
            val curNextDoMWeek: Int
            // Counts the cells after the last day up to the end of its row. Monday-first example:
            // a 30-day month starting Wednesday ends on Thursday (5), giving (8 - 5) % 7 = 3
            // trailing days and 7 + 2 + 30 + 3 = 42 cells.
            if (firstDayIsSunday) {
                // 周六是 7 - 7 = 0，周日是 7 - 1 = 6
                curNextDoMWeek = 7 - curCal.get(Calendar.DAY_OF_WEEK)
            } else {
                // 周六是 (8 - 7) % 7 = 1，周日是 (8 - 1) % 7 = 0
                curNextDoMWeek = (8 - curCal.get(Calendar.DAY_OF_WEEK)) % 7
            }
            // Returns to the following month's 1st, which the trailing loop needs as its starting
            // day.
            curCal.timeInMillis = targetStartCal
            //往后添加几天
            for (i in 0 until curNextDoMWeek) {
                var bgc: Bitmap? = null
                var tColor: Int
                if (selectedDate.equals(
                        DateTimeManager.getTimeString(
                            curCal.timeInMillis,
                            "yyyy-MM-dd"
                        )
                    )
                ) {
                    bgc = Common.getBitmapBySource(
                        context,
                        R.drawable.cal_selected_bg
                    )
                    tColor = Color.WHITE
                } else if (DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
                        .equals(
                            DateTimeManager.getTimeString(
                                curCal.timeInMillis,
                                "yyyy-MM-dd"
                            )
                        )
                ) tColor = Color.rgb(59, 128, 206)
                else tColor = Color.GRAY
                //日历上表示下一个月的日期
                val data = CalendarItem(
                    DateTimeManager.getTimeString(
                        curCal.timeInMillis,
                        "yyyy-MM-dd"
                    ),
                    curCal[Calendar.DAY_OF_MONTH].toString(), bgc, tColor, true, 2
                )
                calItems.add(data)
                curCal.add(Calendar.DATE, 1)
            }
            // Emits the whole list at once. An exception thrown above inside Single.create fails
            // the Single instead.
            emitter.onSuccess(calItems)
        }

    }
}
