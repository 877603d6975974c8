/*
 * Builds the data for a family member's health view by sending one or more repository requests per
 * metric, each filtered by the member's FamilyCId, and reducing the replies to the shapes the
 * screen needs. Each public method reads the clock itself, builds its parameter maps, and returns
 * a lazy Single, so nothing is sent until the caller subscribes. Methods that need several
 * requests join them with Single.zip, so one failed request fails the whole result. The helper
 * Functions beside this class reduce the replies; a metric without readings shows "-".
 */
package chief.health.ui.community.family.icare.viewmodel

import android.app.Application
import android.content.Context

import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.ChartData
import chief.health.ui.common.data.ChartItem_S
import chief.health.ui.community.family.data.EmData
import chief.health.ui.record.sleep.data.SingleO2Data
import chief.health.ui.record.sleep.data.SingleSleepData
import chief.health.ui.record.sleep.data.SleepLevelItem
import chief.health.ui.record.sleep.data.SleepRatioData
import chief.health.ui.record.sleep.viewmodel.SleepViewModel
import chief.health.ui.record.sport.data.ActivityListStepItem
import chief.health.ui.record.sport.data.WorkoutDataRp

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Keeps no state of its own between calls, and no call depends on an earlier one, so the methods
 * can be called in any order.
 */
class FamilyMemberViewModel(
    val repositoryImp: RepositoryImp,
    myapplication: Application
) : BaseViewModel(myapplication) {

    /**
     * Returns only the BMI history reply. The dataaresult and today's getbodymassrt requests still
     * have to succeed, because zip fails the whole Single when either of them fails.
     */
    fun getBmi(memberId: String): Single<HistoryRp> {
        val paramsEm = HashMap<String, String>()
        // The time of day is a quoted literal in both patterns, so formatting the current time
        // yields today's local date at 00:00:00 and 23:59:59 whatever the hour.
        val startOfDayFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val endOfDayFormat = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        // Passes the same pattern in and out, so the value sent keeps the 'T…Z' shape.
        val startTimeUtc = DateTimeManager.localToUTC(
            startOfDayFormat.format(System.currentTimeMillis()),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        val endTimeUtc = DateTimeManager.localToUTC(
            endOfDayFormat.format(System.currentTimeMillis()),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsEm["StartTime"] = startTimeUtc
        paramsEm["EndTime"] = endTimeUtc
        paramsEm["FamilyCId"] = memberId

        val paramHistory = HashMap<String, String>()
        paramHistory["Type"] = "BMI"
        paramHistory["FamilyCId"] = memberId

        return Single.zip(
            repositoryImp.dataaresult(),
            repositoryImp.getbodymassrt(paramsEm),
            repositoryImp.getHistory(paramHistory),
            BmiHistoryMerger
        )
    }

    /**
     * The request is keyed only by the local calendar date of targetTimeInMillis; the reply goes
     * through the shared sleep mapper.
     */
    fun getSleepTopArea(memberId: String, targetTimeInMillis: Long): Single<List<SingleSleepData>> {
        val targeTimeUtc = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(
                targetTimeInMillis,
                "yyyy-MM-dd hh:mm"
            ), "yyyy-MM-dd hh:mm", "yyyy-MM-dd"
        )
        val params = HashMap<String, String>()
        params["FamilyCId"] = memberId
        params["Date"] = DateTimeManager.getTimeString(targetTimeInMillis, "yyyy-MM-dd")
        return repositoryImp.getsleep(params)
            .map(SleepViewModel.singleSleepMapper)
    }

    /**
     * Covers the seven days that end on the target date. The first element is a map from date to
     * sleep ratios, and the second is every ratio from that map turned into a SleepLevelItem.
     */
    fun getMutilDaySleep(
        context: Context,
        memberId: String, targetTimeInMillis: Long
    )
            : Single<Pair<LinkedHashMap<String, List<SleepRatioData>>, List<SleepLevelItem>>> {
        val calendar = Calendar.getInstance()
        val params = HashMap<String, String>()
        params["FamilyCId"] = memberId
        params["EndDate"] = DateTimeManager.getTimeString(targetTimeInMillis, "yyyy-MM-dd")
        calendar.timeInMillis = targetTimeInMillis
        // After this step calendar holds the start date, and the later lambdas read it when the
        // Single runs. If calendar is moved after this point, both the day keys and the
        // SleepLevelItem base time shift.
        calendar.add(Calendar.DATE, -6)
        params["StartDate"] = DateTimeManager.getTimeString(calendar.timeInMillis, "yyyy-MM-dd")

        return repositoryImp.getsleepsummary(params)
            .map(SleepViewModel.summaryMapper)
            .map { summary ->
                // one entry per day from the start date on, empty where nothing was recorded
                val days = LinkedHashMap<String, List<SleepRatioData>>()
                // Walks a clone so that calendar stays on the start date for the SleepLevelItem
                // step below.
                val dayCursor = calendar.clone() as Calendar
                // Seven passes cover the start date plus six more days. For a target day D, the
                // keys run from D-6 through D, which matches StartDate and EndDate inclusive.
                repeat(7) {
                    val day = DateTimeManager.getTimeString(dayCursor.timeInMillis, "yyyy-MM-dd")
                    // Days with no summary entry still get a key with an empty list, so the map
                    // always has seven entries in date order.
                    // Ratios in ring order (deep, light, REM, awake) over the larger of the stage sum
                    // and DURATION, as in the member's own sleep view.
                    days[day] = summary.firstOrNull { it.SLEEP_DATE == day }?.let { d ->
                        val total = maxOf(d.DEEP + d.LIGHT + d.REM + d.AWAKE, d.DURATION).toFloat()
                        listOf(d.DEEP to SleepViewModel.colorPurpleDeep, d.LIGHT to SleepViewModel.colorPurpleLight,
                            d.REM to SleepViewModel.colorGreen, d.AWAKE to SleepViewModel.colorYellow)
                            .map { (sec, color) -> SleepRatioData(color, if (total > 0) sec / total else 0f, seconds = sec, date = day) }
                    } ?: emptyList()
                    dayCursor.add(Calendar.DATE, 1)
                }
                days
            }
            .map { days ->
                // one row per stage with the week's seconds and share, like the member's own week view
                val stages = listOf("深層", "淺層", "REM", "清醒")
                val seconds = stages.indices.map { i -> days.values.sumOf { it.getOrNull(i)?.seconds ?: 0 } }
                val all = seconds.sum()
                val colors = listOf(SleepViewModel.colorPurpleDeep, SleepViewModel.colorPurpleLight, SleepViewModel.colorGreen, SleepViewModel.colorYellow)
                Pair(days, stages.indices.map { i ->
                    SleepLevelItem(stages[i], SleepViewModel.transToDutationDisplay(seconds[i]),
                        "${if (all > 0) Math.round(seconds[i] * 100f / all) else 0}%", colors[i])
                })
            }
    }

    /**
     * Asks for a one-day summary. currentTime is read once, so StartDate and EndDate are the same
     * date even if the call runs across midnight.
     */
    fun getSingleDayO2(memberId: String): Single<List<SingleO2Data>> {
        val currentTime = System.currentTimeMillis()
        val params = HashMap<String, String>()
        params.put("FamilyCId", memberId)
        params["StartDate"] = DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd")
        params["EndDate"] = DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd")

        return repositoryImp.getsleepsummary(params)
            .map(SleepViewModel.singleSleepO2Mapper)
    }


    /**
     * Fetches daily step totals and workouts for the last seven dates. The same start and end
     * instants are passed into ActivityListStepItem, so the item knows the window it was built
     * from.
     */
    fun getStep(memberId: String): Single<ActivityListStepItem> {
        val params = HashMap<String, String>()
        params["FamilyCId"] = memberId
        val endDate = System.currentTimeMillis()
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = endDate
        // Subtracts six days but keeps the current time of day. The date strings therefore span
        // seven calendar dates, while the workout window starts at this exact instant rather than
        // at midnight.
        calendarStart.add(Calendar.DATE, -6)
        val startDate = calendarStart.timeInMillis
        params["StartDate"] = DateTimeManager.getTimeString(startDate, "yyyy-MM-dd")
        params["EndDate"] = DateTimeManager.getTimeString(endDate, "yyyy-MM-dd")
        params["ContainsDetails"] = "true"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        val paramWorkOut = HashMap<String, String>()
        // Workout bounds are exact local timestamps converted to the UTC-style pattern, unlike the
        // date-only step parameters.
        paramWorkOut["StartTime"] = DateTimeManager.localToUTC(
            dateFormat.format(startDate),
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramWorkOut["EndTime"] = DateTimeManager.localToUTC(
            dateFormat.format(endDate),
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        // An unsuccessful step reply leaves the step fields at their defaults; workouts add up to
        // sportCalories.
        return Single.zip(
            repositoryImp.gettotaldailysteps(params),
            repositoryImp.getworkoutrt(paramWorkOut),
            BiFunction { steps, workouts ->
                val item = ActivityListStepItem()
                item.sportCalories = workouts.sumOf { it.energyBurned.toDouble() }
                steps.body()?.get("Data")?.takeIf { steps.isSuccessful }?.let { daily ->
                    val today = DateTimeManager.getTimeString(endDate, "yyyy-MM-dd")
                    item.todayStep = "${daily.daily.firstOrNull { it.date == today }?.count ?: 0}"
                    item.targetStep = "${daily.goal}"
                    item.avgStep = "${daily.avg}"
                    item.totalStep = "${daily.total}"
                    daily.daily.forEach { item.map[it.date] = it.count }
                }
                item
            }
        )
    }

    /**
     * Returns today's workouts between local 00:00:00 and 23:59:59.
     */
    fun getSport(memberId: String): Single<List<WorkoutDataRp>> {
        val params = HashMap<String, String>()
        params["FamilyCId"] = memberId
        params["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )

        return repositoryImp.getworkoutrt(params)
    }

    /**
     * Returns an untyped list in which the day's diet summary comes first and the diet entries
     * follow (FoodListMerger), so callers must check the type of each item.
     */
    fun getFood(memberId: String): Single<List<Any>> {
        val currentTime = System.currentTimeMillis()
        val paramsDiet = HashMap<String, String>()
        paramsDiet["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsDiet["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsDiet["FamilyCId"] = memberId

        val paramsSummary = HashMap<String, String>()
        // The summary is keyed by local date only, while the diet entries use the converted start
        // and end times of the same day.
        paramsSummary["Date"] =
            DateTimeManager.getTimeString(currentTime, "yyyy-MM-dd")
        paramsSummary["FamilyCId"] = memberId

        return Single.zip(
            repositoryImp.getdiet(paramsDiet),
            repositoryImp.getdietsummary(paramsSummary),
            FoodListMerger
        )
    }

    /**
     * Uses the seven-day window from local midnight six days ago to 23:59:59 today. If now is day
     * D, StartTime is D-6 00:00:00 and EndTime is D 23:59:59, both passed through localToUTC. The
     * result is the first reading, the em figure and the daily chart series.
     */
    fun getBp(memberId: String): Single<Triple<EmData, EmData, List<List<ChartData>>>> {
        val endDate = System.currentTimeMillis()
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = endDate
        calendarStart.add(Calendar.DATE, -6)
        val params = HashMap<String, String>()
        params["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["FamilyCId"] = memberId
        // Descending and Limit apply only to the latest-reading request. The em request gets a
        // copy of the other three values without them.
        params["Descending"] = "Y"
        params["Limit"] = "1"

        val paramsEm = HashMap<String, String>()
        paramsEm["StartTime"] = params["StartTime"].toString()
        paramsEm["EndTime"] = params["EndTime"].toString()
        paramsEm["FamilyCId"] = params["FamilyCId"].toString()

        val paramsXm = HashMap<String, String>()
        paramsXm["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["Interval"] = "daily"
        paramsXm["FamilyCId"] = memberId

        // Readings without a positive systolic value are dropped first, so an empty list yields
        // "-" in both cards instead of an error.
        return Single.zip(
            repositoryImp.getbloodpressurert(params).map(BpPositiveFilter).map(BpLatestSummary),
            repositoryImp.getbloodpressureem(paramsEm).map(BpChartStats),
            repositoryImp.getbloodpressurexm(paramsXm).map(BpChartPairs),
            BpCombiner
        )
    }

    /**
     * Builds the same seven-day window as the other vital-sign methods. The first element of the
     * result is the first reading returned, or the em result when the reading list is empty.
     */
    fun getSugar(memberId: String): Single<Pair<EmData, List<List<ChartData>>>> {
        val endDate = System.currentTimeMillis()
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = endDate
        calendarStart.add(Calendar.DATE, -6)
        val paramsRt = HashMap<String, String>()
        paramsRt["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsRt["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsRt["FamilyCId"] = memberId

        val paramsXm = HashMap<String, String>()
        paramsXm["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["Interval"] = "daily"
        paramsXm["FamilyCId"] = memberId

        // The em request reuses paramsRt, and only the meal-time chart request gets the daily
        // Interval.
        return Single.zip(
            repositoryImp.getbloodglucosert(paramsRt),
            repositoryImp.getbloodglucoseem(paramsRt),
            repositoryImp.getbloodglucosemealtimexm(paramsXm),
            Function3 { latest, em, mealTime ->
                // blood sugar (1010150): highest max and lowest min with their local times
                val sugar = em.filter { it.subjectCode == 1010150 }
                val max = sugar.maxByOrNull { it.transformMax }
                val min = sugar.minByOrNull { it.transformMin }
                val local = { s: ChartItem_S? -> s?.let { DateTimeManager.utcToLocal(it.transformHour.split(".")[0], "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss") } ?: "-" }
                Pair(EmData(latest.firstOrNull()?.bloodGlucose ?: "-", latest.firstOrNull()?.dateTime ?: "-",
                    max?.let { String.format("%.1f", it.transformMax) } ?: "-", local(max),
                    min?.let { String.format("%.1f", it.transformMin) } ?: "-", local(min)), mealTime)
            }
        )

    }

    /**
     * Follows the same three-request pattern as blood pressure. The reply is reduced to one
     * summary value, taken from the first reading or else from em, paired with the daily chart.
     */
    fun getWeight(memberId: String): Single<Pair<EmData, List<ChartData>>> {
        val endDate = System.currentTimeMillis()
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = endDate
        calendarStart.add(Calendar.DATE, -6)
        val params = HashMap<String, String>()
        params["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["FamilyCId"] = memberId
        // Applies only to the reading request. paramsEm below copies just the time window and
        // member id.
        params["Descending"] = "Y"
        params["Limit"] = "1"

        val paramsEm = HashMap<String, String>()
        paramsEm["StartTime"] = params["StartTime"].toString()
        paramsEm["EndTime"] = params["EndTime"].toString()
        paramsEm["FamilyCId"] = params["FamilyCId"].toString()

        val paramsXm = HashMap<String, String>()
        paramsXm["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["Interval"] = "daily"
        paramsXm["FamilyCId"] = memberId
        // Zip emits only after all three requests succeed, and firstOrNull picks the summary value
        // as described above.
        return Single.zip(
            repositoryImp.getbodymassrt(params).map(WeightLatestMapper),
            repositoryImp.getbodymassem(paramsEm).map(WeightStatsMapper),
            repositoryImp.getbodymassxm(paramsXm).map(WeightListMapper),
            WeightCombiner
        )
    }

    /**
     * Uses the same seven-day window, with both the reading/em parameters and the chart parameters
     * carrying HeartRateType.
     */
    fun getHeart(memberId: String): Single<Pair<EmData, List<ChartData>>> {
        val endDate = System.currentTimeMillis()
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = endDate
        calendarStart.add(Calendar.DATE, -6)
        val paramsRt = HashMap<String, String>()
        paramsRt["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsRt["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        // The same type value is set again on paramsXm, so the readings and the chart ask for the
        // same kind of heart rate.
        paramsRt["HeartRateType"] = 2.toString()
        paramsRt["FamilyCId"] = memberId

        val paramsXm = HashMap<String, String>()
        paramsXm["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["HeartRateType"] = 2.toString()
        paramsXm["Interval"] = "daily"
        paramsXm["FamilyCId"] = memberId

        // Readings and em share paramsRt. The first reading wins, and em is used only when the
        // list is empty.
        return Single.zip(
            repositoryImp.getheartratert(paramsRt).map(HeartLatest),
            repositoryImp.getheartrateem(paramsRt).map(HeartStats),
            repositoryImp.getheartratexm(paramsXm).map(HeartChartFirst),
            HeartCombiner
        )
    }

    /**
     * Uses the seven-day window without Descending or Limit. The first element of the reading list
     * is used as returned, or em when the list is empty.
     */
    fun getTemperature(memberId: String): Single<Pair<EmData, List<ChartData>>> {
        val endDate = System.currentTimeMillis()
        val calendarStart = Calendar.getInstance()
        calendarStart.timeInMillis = endDate
        calendarStart.add(Calendar.DATE, -6)
        val params = HashMap<String, String>()
        params["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        params["FamilyCId"] = memberId

        val paramsXm = HashMap<String, String>()
        paramsXm["StartTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(calendarStart.timeInMillis, "yyyy-MM-dd 00:00:00"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["EndTime"] = DateTimeManager.localToUTC(
            DateTimeManager.getTimeString(endDate, "yyyy-MM-dd 23:59:59"),
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        paramsXm["Interval"] = "daily"
        paramsXm["FamilyCId"] = memberId

        // Readings and em share one map, and only the chart request carries the daily Interval.
        return Single.zip(
            repositoryImp.getbodytemperaturert(params).map { rt ->
                rt.firstOrNull()?.let { Pair(it.value, DateTimeManager.utcToLocal(it.dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss ")) } ?: Pair("-", "-")
            },
            repositoryImp.getbodytemperatureem(params).map(TemperatureStatsMapper),
            repositoryImp.getbodytemperaturexm(paramsXm).map(TemperatureListMapper),
            TemperatureCombiner
        )
    }


}
