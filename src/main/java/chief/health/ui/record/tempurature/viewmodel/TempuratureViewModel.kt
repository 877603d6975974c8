/*
 * Builds the request maps for body-temperature records and turns the repository's responses into
 * values the screen can show. add and delete send a single reading, with its time converted from
 * local to UTC. getRt fetches readings across whole local days and rewrites each returned time
 * back to local. getEmRange runs three queries over the same range at once and merges them into a
 * max/average/min summary plus chart data. Every call returns a Single and nothing is kept between
 * calls, so they can be used in any order.
 */
package chief.health.ui.record.tempurature.viewmodel

import android.app.Application
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.ChartData
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.tempurature.data.TempuratureDataRp
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.Pair

class TempuratureViewModel(
    val repositoryImp: RepositoryImp,
    application: Application
) :
    BaseViewModel(application) {
    /**
     * Expects dateTime in "yyyy-MM-dd HH:mm:ss" form and sends it as an ISO UTC string. The !!
     * makes a reading without a time throw before any request is built.
     */
    fun add(data: TempuratureDataRp): Single<Boolean> {
        val requestModel = HashMap<String, String>()
        requestModel["BodyTemperature"] = data.value
        val utc = DateTimeManager.localToUTC(
            data.dateTime!!,
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        requestModel["DateTime"] = utc
        requestModel["SourceId"] = data.sourceId
        requestModel["SourceName"] = data.sourceName
        return repositoryImp.addbodytemperature(requestModel)
    }

    /**
     * Parses dateTime with the same ISO pattern that getRt writes local times in, so a reading
     * loaded through getRt can be passed back here unchanged. Both dateTime and dataId must be
     * set.
     */
    fun delete(data: TempuratureDataRp): Single<Boolean> {
        val requestModel = HashMap<String, String>()
        requestModel["LoadDateTime"] = DateTimeManager.localToUTC(
            data.dateTime!!,
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        requestModel["DataId"] = data.dataId!!
        return repositoryImp.deletebodytemperature(requestModel)
    }

    fun getRt(startMillis: Long, endMillis: Long): Single<List<TempuratureDataRp>> {
        val requestModel = HashMap<String, String>()
        // The hours are literal text in the pattern. Any instant in the start day therefore
        // becomes that day's midnight, and any instant in the end day becomes 23:59:59, in the
        // device's zone, before conversion to UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        requestModel["StartTime"] = DateTimeManager.localToUTC(
            sdf.format(startMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        requestModel["EndTime"] = DateTimeManager.localToUTC(
            sdf1.format(endMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        // Times are converted in place on the returned objects. They keep the ISO pattern with its
        // Z suffix but now hold local time.
        return repositoryImp.getbodytemperaturert(requestModel).map { list ->
            list.forEach {
                it.dateTime = DateTimeManager.utcToLocal(
                    it.dateTime!!,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"
                )
            }
            list
        }
    }

    fun getEmRange(
        startMillis: Long,
        endMillis: Long
    ): Single<Pair<Array<String>, List<ChartData>>> {
        val requestModel = HashMap<String, String>()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        requestModel["StartTime"] = DateTimeManager.localToUTC(
            sdf.format(startMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        requestModel["EndTime"] = DateTimeManager.localToUTC(
            sdf1.format(endMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        // Ranges of up to 14 days use daily buckets and longer ones use weekly buckets. For
        // example, a span that calculateDays counts as 30 sends "weekly", while 14 or 7 send
        // "daily".
        val interval =
            if (BpViewModel.calculateDays(startMillis, endMillis) == 14) {
                "daily"
            } else {
                if (BpViewModel.calculateDays(startMillis, endMillis) > 14)
                    "weekly"
                else
                    "daily"
            }
        requestModel["Interval"] = interval
        return Single.zip(
            repositoryImp.getbodytemperaturert(requestModel),
            repositoryImp.getbodytemperatureem(requestModel),
            repositoryImp.getbodytemperaturexm(requestModel),
            { r, sd, xm ->
                val dateformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Zero doubles as "no value yet". max only grows from 0, and min takes the first
                // matching entry's transformMin before it can shrink. Readings that are not
                // positive therefore end up shown as "-".
                var max = 0.0
                var min = 0.0
                var avg = 0.0
                val fromDate = Calendar.getInstance()
                val cricalDate = Calendar.getInstance()
                sd.forEach {
                    // Only entries with this subject code feed the max and min; all other entries
                    // in the em response are ignored.
                    if (it.subjectCode == 1010210) {
                        if (it.transformMax > max) {
                            max = it.transformMax
                        }
                        if (min == 0.0) {
                            min = it.transformMin
                        } else {
                            if (it.transformMin < min) {
                                min = it.transformMin
                            }
                        }
                        if (avg == 0.0) {
                            avg = it.transformAvg
                            fromDate.time =
                                dateformat.parse(it.transformHour.split("\\.")[0])!!
                        } else {
                            cricalDate.time =
                                dateformat.parse(it.transformHour.split("\\.")[0])!!
                            if ((fromDate.timeInMillis - cricalDate.timeInMillis) < 0) {
                                avg = it.transformAvg
                                fromDate.time =
                                    dateformat.parse(
                                        it.transformHour.split("\\.")[0]
                                    )!!
                            }
                        }

                    }
                }
                // Max and min keep their decimals, so a max of 37.6 stays "37.6". The
                // middle value comes from the first realtime reading's value, as the server sent
                // it.
                val maxstr = if (max > 0) max.toString() else "-"
                val minstr = if (min > 0) min.toString() else "-"
                val avgstr = if (r.isNotEmpty()) r[0].value else "-"
                // The array order is max, average, min. The chart data is the first element of the
                // xm response.
                Pair(arrayOf(maxstr, avgstr, minstr), xm[0])
            })
    }
}
