/*
 * Builds the data for a workout detail screen by asking the repository for a workout daily
 * summary, ChartItem_S entries and heart-rate samples over one time range, then merging them into
 * one result. getData converts the range to UTC request strings and zips the three Single calls.
 * When all three arrive it derives peak and latest-average values from the ChartItem_S entries,
 * totals energy and duration from the workout rows, and turns the heart-rate samples into
 * local-time chart points.
 */
package chief.health.ui.record.sport.viewmodel

import android.app.Application
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.ChartData
import chief.health.ui.common.data.ChartItem_S
import chief.health.ui.record.bp.data.HeartRateDataRp
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.sport.data.WorkoutDataRp
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function3
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Holds no state between calls, so every getData call builds its request map and working calendars
 * from scratch.
 */
class SportDetailViewModel constructor(
    val repositoryImp: RepositoryImp,
    val preferManager: PreferManager,
    myApplication: Application
) : BaseViewModel(myApplication) {
    /**
     * The first element is always a four-slot array in the order max, mean, active energy,
     * duration; callers read it by position.
     */
    fun getData(
        startMillis: Long,
        endMillis: Long,
        activityType: String,
    ): Single<Pair<Array<Int>, MutableList<ChartData>>> {
        val requests: MutableMap<String, String> = HashMap<String, String>()
        // The 'Z' in the pattern is quoted, so it is printed as a literal letter; the millis are
        // formatted in the device's default time zone and only become UTC through localToUTC.
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val startDateTime: String = format.format(startMillis)
        requests["StartTime"] = DateTimeManager.localToUTC(startDateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        val endDateTime: String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(endMillis)
        requests["EndTime"] = DateTimeManager.localToUTC(endDateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")

        // All three repository calls receive this same map, so each gets StartTime, EndTime,
        // ActivityType and HeartRateType together.
        requests.put("ActivityType", activityType)
        requests["HeartRateType"] = "2"

        // Single.zip emits once, only after all three sources succeed, and an error from any one
        // of them fails the whole result.
        return Single.zip(repositoryImp.getworkoutdailysummary(requests), repositoryImp.getheartrateem(requests).map { it.toMutableList() }, repositoryImp.getheartratert(requests).map { it.toMutableList() },
                Function3<List<WorkoutDataRp>, MutableList<ChartItem_S>, MutableList<HeartRateDataRp>, Pair<Array<Int>, MutableList<ChartData>>> { workData: List<WorkoutDataRp>, sleepData: MutableList<ChartItem_S>, hrData: MutableList<HeartRateDataRp> ->
                    val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    timeFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val calendar1 = Calendar.getInstance()
                    val calendar2 = Calendar.getInstance()
                    //按照时间排序
                    for (x in sleepData.indices) {
                        var y = 0
                        // An adjacent-pair pass over the list, repeated once per element. Each
                        // pair is compared by the time before the first dot in transformHour,
                        // parsed as "yyyy-MM-dd HH:mm:ss".
                        while (y + 1 < sleepData.size) {
                            val data1: ChartItem_S = sleepData[y]
                            val data2: ChartItem_S = sleepData[y + 1]
                            val date1: Date = timeFormat.parse(data1.transformHour.split(".")[0])
                            val date2: Date = timeFormat.parse(data2.transformHour.split(".")[0])
                            calendar1.setTime(date1)
                            calendar2.setTime(date2)
                            if (calendar1.getTimeInMillis() - calendar2.getTimeInMillis() > 0) {
                                // Runs only when the earlier entry's time is strictly later than
                                // the next one's; equal times leave the pair untouched.
                                ChartItem_S.swap(sleepData[y], sleepData[y + 1])
                            }
                            y++
                        }
                    }


                    //计算最大值和平均值
                    var max: Double = 0.0
                    var mean: Double = 0.0
                    val dayDatas = mutableListOf<ChartItem_S?>()
                    for (i in 0..BpViewModel.calculateDays(startMillis, endMillis)) {
                        dayDatas.add(null)
                    }


                    val pickDate = Calendar.getInstance()
                    val sleepDate = Calendar.getInstance()
                    val entryCalendar = Calendar.getInstance()
                    val keptDayCalendar = Calendar.getInstance()
                    for (j in sleepData.indices) {
                        val data: ChartItem_S = sleepData[j]
                        // Only entries with this subjectCode count toward max and mean; every
                        // other entry is ignored here.
                        if (data.subjectCode == 1010310) {
                            // Starts from 0.0, so if there are no matching entries or all of them
                            // have non-positive transformMax, the reported max stays 0.
                            if (data.transformMax > max) {
                                max = data.transformMax
                            }
                            // While mean is still 0.0, the next matching entry supplies both mean
                            // and the reference time in pickDate.
                            if (mean == 0.0) {
                                mean = data.transformAvg
                                pickDate.setTime(timeFormat.parse(data.transformHour.split(".")[0]))
                            } else {
                                val entryDate: Date = timeFormat.parse(data.transformHour.split(".")[0])
                                sleepDate.setTime(entryDate)
                                val time: Long = pickDate.getTimeInMillis() - sleepDate.getTimeInMillis()
                                // A negative difference means this entry is later than pickDate,
                                // so it replaces the kept value. The final mean is therefore the
                                // transformAvg of the latest matching entry, not an arithmetic
                                // average. Example: averages 70 at 08:00 and then 65 at 09:00 give
                                // a mean of 65.
                                if (time < 0) {
                                    mean = data.transformAvg
                                    pickDate.setTime(timeFormat.parse(data.transformHour.split(".")[0]))
                                }
                            }
                            entryCalendar.setTime(timeFormat.parse(data.transformHour.split(".")[0]))
                            val days: Int = BpViewModel.calculateDays(startMillis,
                                    entryCalendar.getTimeInMillis())
                            if (dayDatas.get(days) == null) {
                                dayDatas[days] = data
                            } else {
                                keptDayCalendar.setTime(timeFormat.parse(dayDatas.get(days)!!.transformHour.split(".")[0]))
                                val dTime: Long = entryCalendar.getTimeInMillis() - keptDayCalendar.getTimeInMillis()
                                if (dTime > 0) {
                                    dayDatas[days] = data
                                }
                            }
                        }
                    }

                    //处理时区
                    for (z in dayDatas.indices) {
                        if (dayDatas[z] != null) {
                            val dates: List<String> = dayDatas[z]!!.transformHour.split(".")
                            dayDatas[z]!!.transformHour =
                                DateTimeManager.utcToLocal(dates[0],"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss") +
                                        "." + dates[1]
                        }
                    }

                    //手环数值
                    var active: Int = 0
                    var time: Int = 0
                    for (i in workData.indices) {
                        // Each energyBurned is rounded before it is added, so 12.4 and 7.6 add up
                        // to 12 + 8 = 20, not a rounded 20.0.
                        active += java.lang.Math.round(workData.get(i).energyBurned.toFloat())
                        time += workData.get(i).duration
                    }

                    val list: MutableList<ChartData> = mutableListOf<ChartData>()
                    // Walks hrData from last to first, so the chart list comes out in the reverse
                    // of the order the repository returned.
                    var i = hrData.size - 1
                    while (i >= 0) {
                        val data: HeartRateDataRp = hrData[i]
                        val bpm: Float = data.heartRate.toFloat()
                        // Each sample's UTC timestamp is rewritten as local time in the same
                        // ISO-style pattern before it becomes a chart label.
                        val date: String = DateTimeManager.utcToLocal(data.dateTime,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
                        list.add(ChartData(date, bpm.toFloat()))
                        i--
                    }

                    // max and mean are rounded here, so 72.5 becomes 73; active and time are
                    // already whole numbers.
                    Pair<Array<Int>, MutableList<ChartData>>(
                        arrayOf(
                            java.lang.Math.round(max.toFloat()),
                            java.lang.Math.round(mean.toFloat()),
                            active,
                            time
                        ), list
                    )
                })
    }

}
