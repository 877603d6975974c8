/*
 * Builds the data for the daily-mission dashboard by combining three repository calls into one
 * Single. getPointData takes one clock reading, derives today's start and end bounds from it, and
 * sends them with the receive-log request. It zips that request with the point-setting and
 * current-point requests. The zip function maps six fixed mission codes onto array slots, filling
 * one array with each mission's configured points and another with how many times each was
 * received in the range. It returns both arrays together with the member total.
 */
package chief.health.ui.dashboard.viewmodel

import android.app.Application
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.point.data.PointDataRp
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function3
import java.text.SimpleDateFormat
import java.util.HashMap

class DailyMissionViewModel constructor(val repository: RepositoryImp,val preferManager: PreferManager,val myApplication: Application)
    : BaseViewModel(myApplication) {
    /**
     * Both arrays use the same slot order: 0 login_daily, 1 health_record_daily, 2
     * read_health_advice, 3 join_social, 4 step_hit_goal_daily, 5 emome_login_daily.
     */
    fun getPointData():Single<Triple<Array<Int?>, Array<Int?>, Int>> {
        val map: HashMap<String,String> = HashMap()
        // The time part of the pattern is quoted literal text, so only the date comes from the
        // clock and every start bound ends in T00:00:00Z.
        val formatterStartUTC: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val formatterEndUTC: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        // Both formatters use this one clock reading, so start and end always fall on the same
        // calendar day even if midnight passes between the two format calls.
        val currentTimeLocal = System.currentTimeMillis()
        map.put("StartTime",DateTimeManager.localToUTC(formatterStartUTC.format(currentTimeLocal),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'"));
        map.put("EndTime",DateTimeManager.localToUTC(formatterEndUTC.format(currentTimeLocal),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'"));
        // Zip emits only after all three sources succeed, and an error from any of them fails the
        // whole Single.
        return Single.zip(
            repository.getpointSetting(),
            repository.getpointReceivelog(map),
            repository.getMemberCurrentPoint(),
            object : Function3<List<PointDataRp>, List<PointDataRp>, Int, Triple<Array<Int?>, Array<Int?>, Int>> {
                override fun apply(settings: List<PointDataRp>, receives: List<PointDataRp>, totals: Int): Triple<Array<Int?>, Array<Int?>, Int>{
                    // Slots start at zero, so a mission missing from the settings shows 0 points,
                    // and if a code appears twice the later entry overwrites the earlier one.
                    val points: Array<Int?> = arrayOfNulls<Int>(6)
                    points[0] = 0
                    points[1] = 0
                    points[2] = 0
                    points[3] = 0
                    points[4] = 0
                    points[5] = 0
                    val todayReceiveTimes: Array<Int?> = arrayOf(0, 0, 0, 0, 0, 0)
                    // setting loop
                    for (pointData in settings) {
                        if(pointData.PTCode == PointDataRp.PointType.login_daily.value)
                            points[0] = pointData.point
                        else if(pointData.PTCode == PointDataRp.PointType.health_record_daily.value)
                            points[1] = pointData.point
                        else if(pointData.PTCode == PointDataRp.PointType.read_health_advice.value)
                            points[2] = pointData.point
                        else if(pointData.PTCode == PointDataRp.PointType.join_social.value)
                            points[3] = pointData.point
                        else if(pointData.PTCode == PointDataRp.PointType.step_hit_goal_daily.value)
                            points[4] = pointData.point
                        else if(pointData.PTCode == PointDataRp.PointType.emome_login_daily.value)
                            points[5] = pointData.point
                    }
                    // receive loop
                    for (pointData in receives) {
                        // Each log entry adds one to its mission's count, so three login_daily
                        // entries give slot 0 a value of 3, and codes outside the six are skipped.
                        if(pointData.PTCode == PointDataRp.PointType.login_daily.value)
                            todayReceiveTimes[0] = todayReceiveTimes[0]!!.plus(1)
                        else if(pointData.PTCode == PointDataRp.PointType.health_record_daily.value)
                            todayReceiveTimes[1] = todayReceiveTimes[1]!!.plus(1)
                        else if(pointData.PTCode == PointDataRp.PointType.read_health_advice.value)
                            todayReceiveTimes[2] = todayReceiveTimes[2]!!.plus(1)
                        else if(pointData.PTCode == PointDataRp.PointType.join_social.value)
                            todayReceiveTimes[3] = todayReceiveTimes[3]!!.plus(1)
                        else if(pointData.PTCode == PointDataRp.PointType.step_hit_goal_daily.value)
                            todayReceiveTimes[4] = todayReceiveTimes[4]!!.plus(1)
                        else if(pointData.PTCode == PointDataRp.PointType.emome_login_daily.value)
                            todayReceiveTimes[5] = todayReceiveTimes[5]!!.plus(1)
                    }
                    // app combine data
                    // 0: point data for each mission; 1: received times for each mission; 2: member current point
                    return Triple(points,todayReceiveTimes,totals)
                }
            })
    }
}
