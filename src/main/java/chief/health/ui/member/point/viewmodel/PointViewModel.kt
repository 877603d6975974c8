/*
 * Builds request parameters for the point repository calls and converts timestamps between UTC and
 * local time. The award calls send only a PTCode naming the point type. The two history calls
 * query a window that runs from the start of the day three months ago to the end of today. They
 * then rewrite each record's UTC time into local "yyyy-MM-dd HH:mm" text for display. Every method
 * returns the repository's Single, so no request is made until the caller subscribes.
 */
package chief.health.ui.member.point.viewmodel

import android.app.Application
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.point.data.GetPointData
import chief.health.ui.member.point.data.PointDataRp
import chief.health.ui.member.point.data.RedeemRp
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

class PointViewModel(
    val repository: RepositoryImp,
    myApplication: Application
) : BaseViewModel(myApplication) {

    fun addDailyLogin(): Single<Boolean> {
        val param: HashMap<String, String> = HashMap()
        param["PTCode"] = PointDataRp.PointType.login_daily.value
        // Only the daily-login award also sends the device's default time-zone ID.
        param["TimeZone"] = TimeZone.getDefault().id
        return repository.addpoint(param)
    }

    fun addJoinSocial(): Single<Boolean> {
        val param: HashMap<String, String> = HashMap()
        param["PTCode"] = PointDataRp.PointType.join_social.value
        return repository.addpoint(param)
    }

    fun addReadHealthKeepAdvice(): Single<Boolean> {
        val param: HashMap<String, String> = HashMap()
        param["PTCode"] = PointDataRp.PointType.read_health_advice.value
        return repository.addpoint(param)
    }

    fun getReceivePointHistory():Single<List<GetPointData>>{
        val calendar = Calendar.getInstance()
        val nowMilis = calendar.timeInMillis
        // Calendar.add clamps the day when the target month is shorter, so the 31st becomes the
        // last day of a shorter month.
        calendar.add(Calendar.MONTH,-3)
        val query3MonthMilis = calendar.timeInMillis

        val param: HashMap<String, String> = HashMap()
        // The quoted parts are literal text, so only the date is taken from the millis. Any time
        // of day becomes 00:00:00 here and 23:59:59 below, formatted in the default zone.
        val startTimeFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val endTimeFormat = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        // The same pattern is given for both input and output, so only the instant moves and the
        // text layout stays the same.
        param["StartTime"] = DateTimeManager.localToUTC(
            startTimeFormat.format(query3MonthMilis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        param["EndTime"] =  DateTimeManager.localToUTC(
            endTimeFormat.format(nowMilis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        return repository.getpointReceivelog(param).map {
            val rtnList = ArrayList<GetPointData>()
            it.forEach {
                // A null field throws inside map, and the Single then emits an error instead of a
                // partial list.
                val title = it.transDesc!!
                val pointCount = it.transAmt!!
                val createUtcTime = it.transTime!!
                // Turns a value like "…T14:05:00Z" into local "yyyy-MM-dd HH:mm" text.
                val createTimeLocal = DateTimeManager.utcToLocal(createUtcTime,"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm")
                rtnList.add(GetPointData(title,pointCount,createTimeLocal))
            }
            rtnList
        }
    }

    fun getRedeemPointHistory():Single<List<RedeemRp>>{
        val calendar = Calendar.getInstance()
        val nowMilis = calendar.timeInMillis
        calendar.add(Calendar.MONTH,-3)
        val query3MonthMilis = calendar.timeInMillis

        val param: HashMap<String, String> = HashMap()
        val startTimeFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val endTimeFormat = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        param["StartTime"] = DateTimeManager.localToUTC(
            startTimeFormat.format(query3MonthMilis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        param["EndTime"] =  DateTimeManager.localToUTC(
            endTimeFormat.format(nowMilis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        return repository.getpointUseHistory(param).map {
            // Overwrites redeemTime in place on the returned RedeemRp objects and emits the same
            // list instance.
            it.forEach {
                it.RedeemTime = DateTimeManager.utcToLocal(
                    it.RedeemTime,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd HH:mm"
                )
            }
            it
        }
    }

    fun getCurrentPoint():Single<Int>{
        return repository.getMemberCurrentPoint()
    }
}
