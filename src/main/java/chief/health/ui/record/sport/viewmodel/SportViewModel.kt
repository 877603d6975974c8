/*
 * Loads workout records and daily step totals from the repository, converts their times between
 * local and UTC strings, and publishes the results through LiveData. dateChange is the entry
 * point. It sets a one-day target window and a seven-day step window ending on the chosen day,
 * then calls getTargetDayDatas. It fetches the month's workout status on the first call, when the
 * year and month change, or while no month status has arrived. getTargetDayDatas zips workouts
 * and steps into one list headed by an ActivityListStepItem summary. The add, delete, addDailyStep and getTodayTrain methods return
 * Singles that the caller must subscribe to.
 */
package chief.health.ui.record.sport.viewmodel

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.DayData
import chief.health.ui.record.sport.data.ActivityListStepItem
import chief.health.ui.record.sport.data.DailyStepRp
import chief.health.ui.record.sport.data.WorkoutDataRp
import chief.health.ui.record.sport.view.AddActivityDia
import chief.health.ui.record.sport.view.RecordSportFg
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class SportViewModel constructor(val repositoryImp: RepositoryImp, val preferManager: PreferManager, val myApplication: Application) :
    BaseViewModel(myApplication) {

    /**
     * Posted true before the zipped request in getTargetDayDatas and posted false in its success
     * handler.
     */
    val isShowLoading = MutableLiveData<Boolean>(false)

    //記錄"月資料狀態"用
    val dateScrollLiveData = MutableLiveData<Pair<List<DayData>, Int>>(null)
    /**
     * Stays false until the first month fetch is started. dateChange reuses the month only when
     * dateScrollLiveData.value, which starts null, has also arrived.
     */
    private var hasFirstRun = false
    //記錄"月資料狀態"起訖時間用
    private var statusStartTime = 0L
    /**
     * Of these two bounds, only the year and month of statusStartTime are compared in dateChange;
     * both are sent as the month query range.
     */
    private var statusEndTime = 0L

    //記錄"步數資料"起訖時間用
    private var stepStartTime = 0L
    /**
     * Seven-day window ending at targetEndTime, sent as local "yyyy-MM-dd" dates and also walked
     * day by day to build the step map.
     */
    private var stepEndTime = 0L

    //目標時間(每日)
    var targetStartTime = 0L
        private set
    /**
     * Set to 23:59:59 of the selected day; its date also picks the daily step row that supplies
     * carbon reduction and walk calories.
     */
    var targetEndTime = 0L
        private set

    /**
     * After a successful load, index 0 holds an ActivityListStepItem and the rest are
     * WorkoutDataRp entries with local times.
     */
    val workoutdatasLiveData = MutableLiveData<List<Any>>(ArrayList())

    /**
     * Builds a JSON body with source id, device manufacturer and a Steps array; for example, pairs
     * (d1, 0) and (d2, 1200) give a Steps array holding only the d2 object.
     */
    @Throws(JSONException::class)
    fun addDailyStep(pairs: List<Pair<String, Int>>, sourceId: String): Single<Boolean> {
        val json = JSONObject()
        json.put("SourceId", sourceId)
        json.put("SourceName", Build.MANUFACTURER)

        val jsonArray = JSONArray()

        pairs.forEach { step ->
            val jsonObj = JSONObject()
            jsonObj.put("Date", step.first)
            jsonObj.put("StepCount", step.second)
            // Zero or negative counts are left out of the array.
            if (step.second > 0) {
                jsonArray.put(jsonObj)
            }//非0才丟進去
        }
        json.put("Steps", jsonArray)
        return repositoryImp.uploadtotaldailysteps(json.toString().createJsonBody())
    }

    /**
     * Sends every field as a string; the coordinates are added only when both are non-null and
     * non-zero.
     */
    fun add(data: WorkoutDataRp): Single<Boolean> {
        with(HashMap<String, String>()) {
            put("ActivityType", data.activityType.toString())
            put("Duration", data.duration.toString())
            put("Distance", data.distance.toString())
            put("EnergyBurned", data.energyBurned.toString())
            put("StepCount", data.stepCount.toString())

            if (data.longitude != null && data.latitude != null && data.longitude != 0F && data.latitude != 0F) {
                put("Longitude", data.longitude.toString())
                put("Latitude", data.latitude.toString())
            }
            // dateTime must be non-null and in the local "yyyy-MM-dd HH:mm:ss" form; it is sent as
            // a UTC timestamp ending in Z.
            put("DateTime", DateTimeManager.localToUTC(data.dateTime!!, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"))

            put("SourceId", data.sourceId)
            put("SourceName", data.sourceName)
            return repositoryImp.addworkout(this)
        }
    }

    /**
     * Expects dateTime in the Z-suffixed pattern that the fetch methods leave after utcToLocal,
     * and a non-null dataId; SubjectDesc is the label text for the activity type.
     */
    fun delete(data: WorkoutDataRp): Single<Boolean> {
        with(HashMap<String, String>()) {
            this["LoadDateTime"] = DateTimeManager.localToUTC(data.dateTime!!, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
            put("DataId", data.dataId!!)
            put("SubjectDesc", AddActivityDia.sCode2ExerciseData(myApplication, data.activityType).text)

            return repositoryImp.deleteworkout(this)
        }
    }

    /**
     * Depends on dateChange having set the target and step windows first, because all four bounds
     * start at 0.
     */
    fun getTargetDayDatas() {
        val params = HashMap<String, String>().apply {
            with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) {
                put("StartTime", DateTimeManager.localToUTC(format(targetStartTime), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"))
                put("EndTime", DateTimeManager.localToUTC(format(targetEndTime), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"))
            }
        }
        val stepParams = HashMap<String, String>().apply {
            // Step dates are local calendar dates with no UTC conversion, unlike the workout
            // bounds above.
            put("StartDate", DateTimeManager.getTimeString(stepStartTime, "yyyy-MM-dd"))  // 使用用戶指定的時間
            put("EndDate", DateTimeManager.getTimeString(stepEndTime, "yyyy-MM-dd"))  // 使用用戶指定的時間
            put("ContainsDetails", "true")
        }

        isShowLoading.postValue(true)
        // zip emits only when both requests succeed; if either request fails, the empty onError
        // handler receives the error.
        Single.zip(repositoryImp.getworkoutrt(params),
            repositoryImp.gettotaldailysteps(stepParams),
            { data: List<WorkoutDataRp>, dailyStepResponse: Response<Map<String, DailyStepRp>> ->
                val list = mutableListOf<Any>()
                val stepSummary = ActivityListStepItem()

                var sportCalories = 0.0
                data.size.let { i ->
                    for (x in 0 until i) {
                        // Each workout's dateTime is rewritten to local time in place while
                        // energyBurned is summed; for example, 120.5 and 80.0 give 200.5
                        // sportCalories.
                        val time = DateTimeManager.utcToLocal(data[x].dateTime , "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
                        sportCalories += data[x].energyBurned
                        data[x].dateTime = time
                    }
                }

                list.addAll(data) //所有運動資料
                stepSummary.sportCalories = sportCalories

                val stepMap = linkedMapOf<String, Int>()

                val dailyWalk: DailyStepRp
                // On an unsuccessful response the step fields keep their ActivityListStepItem
                // defaults and the map stays empty; a successful body without "Data" throws.
                if (dailyStepResponse.isSuccessful) {
                    dailyWalk = dailyStepResponse.body()!!["Data"]!!

                    // Defaults to "0" so the selected day still shows zero when the response has
                    // no row for it.
                    stepSummary.todayStep = "0"
                    stepSummary.avgStep = "${dailyWalk.avg}"
                    stepSummary.totalStep = "${dailyWalk.total}"
                    stepSummary.targetStep = preferManager.memberData!!.targetStep


                    // The first row whose date equals the selected day supplies carbon reduction
                    // and walk calories.
                    for (dailyItem in dailyWalk.daily) {
                        if (dailyItem.date == DateTimeManager.getTimeString(targetEndTime, "yyyy-MM-dd")) {
                            stepSummary.carbonReduction = dailyItem.carbonReduction
                            stepSummary.walkCalories = dailyItem.walkBurned
                            break
                        }
                    }

                    //排好該日期區間"日期"順序
                    val mCalendar = Calendar.getInstance()
                    mCalendar.timeInMillis = stepStartTime
                    // The window starts at 00:00:00 six days back and ends at 23:59:59 on the
                    // selected day, so the loop runs seven times; the linked map keeps the keys in
                    // chronological order, for example 26 through 31, then 01 through 03.
                    while (mCalendar.timeInMillis < stepEndTime) {
                        val dayString = DateTimeManager.getTimeString(mCalendar.timeInMillis, "dd")
                        //搜尋返回資料(每日分項)
                        var found = false
                        for (i in dailyWalk.daily.indices) {
                            // Rows are matched by day-of-month only, taken from the third
                            // dash-separated part of the date.
                            val dayKey = dailyWalk.daily[i].date.split("-")[2]
                            if (dayKey == dayString) {//若有找到"該日步行"資訊則設定
                                stepMap[dayKey] = dailyWalk.daily[i].count
                                if (dayKey == DateTimeManager.getTimeString(targetStartTime, "dd")) {//若符合(單日步行)則設定
                                    stepSummary.todayStep = "${dailyWalk.daily[i].count}"
                                }
                                found = true
                                break
                            }
                        }
                        if (!found) {//若沒搜索到"該日步行"資訊則給零
                            // Days missing from the response still get a zero entry, so the map
                            // always has seven keys.
                            stepMap[dayString] = 0
                        }
                        mCalendar.add(Calendar.DATE, 1)
                    }
                }
                stepSummary.map = stepMap
                // The summary is inserted at index 0 so that consumers can treat the first element
                // as the header.
                list.add(0, stepSummary)
                list
            })
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {
                isShowLoading.postValue(false)
            }, onSuccess = {
                isShowLoading.postValue(false)

                workoutdatasLiveData.postValue(it)
            })
            .addTo(compositeDisposable)
    }

    /**
     * 每月內，日期改變
     * 顯示月資料狀態, 請求訓練資料
     */
    fun dateChange(context: Context, yyyyMMdd: String) {
        // Callers pass the selected day as "yyyy-MM-dd"; all windows derive from it.
        val calendar = Calendar.getInstance()

        //矯正成選擇的日期
        calendar.timeInMillis = DateTimeManager.stringToMillis(yyyyMMdd, "yyyy-MM-dd")

        //目標時間(每日)  用戶選擇Day
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        targetStartTime = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        targetEndTime = calendar.timeInMillis

        //步數 起始&終止日
        stepEndTime = calendar.timeInMillis
        // Going back six days from the selected day gives a seven-day range that includes it.
        calendar.add(Calendar.DATE, -6)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        stepStartTime = calendar.timeInMillis

        // Runs on every date change, before the month check.
        getTargetDayDatas()

        /** 判斷(月資料狀態)資料 是否還需要重取一次 */
        //若相同月且已執行過第一次,則(月資料狀態)資料不須重取
        if (DateTimeManager.getTimeString(targetStartTime, "yyyy-MM") == DateTimeManager.getTimeString(statusStartTime, "yyyy-MM") && hasFirstRun && dateScrollLiveData.value != null) {
            // Reuses the cached month days and moves only the selected index; for example, day
            // "15" gives index 14.
            dateScrollLiveData.postValue(Pair(dateScrollLiveData.value!!.first, DateTimeManager.getTimeString(targetStartTime, "dd").toInt() - 1))
        } else {//否則須重取(月資料狀態)
            // Set as soon as the month fetch starts, before its result arrives.
            hasFirstRun = true

            calendar.timeInMillis = targetStartTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar[Calendar.DATE] = 1//月資料從1號開始
            statusStartTime = calendar.timeInMillis

            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            // Moves to the month's last day, for example 29 in a leap-year February.
            calendar[Calendar.DATE] = calendar.getActualMaximum(Calendar.DATE)//設定成該月的"日"最大值,ex:01/31
            statusEndTime = calendar.timeInMillis

            with(HashMap<String, String>()) {
                with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) {
                    put("StartTime", DateTimeManager.localToUTC(format(statusStartTime), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"))
                    put("EndTime", DateTimeManager.localToUTC(format(statusEndTime), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'"))
                }

                repositoryImp.getworkoutrt(this).map {
                    it.forEach {
                        // Times become local before the day index is read from them below.
                        it.dateTime = DateTimeManager.utcToLocal(it.dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
                    }
                    it
                }
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {

                    }, onSuccess = {
                        val daysInMonth = RecordSportFg.generateDays(context, DateTimeManager.getTimeString(targetStartTime, "yyyy"), DateTimeManager.getTimeString(targetStartTime, "MM"))

                        daysInMonth.indices.forEach {
                            // Clears every day first, so only days with a workout in this response
                            // end up with status 1.
                            daysInMonth[it].status = 0
                        }
                        //將瀏覽紀錄做呈現
                        it.indices.forEach { index ->
                            val day = it[index].dateTime!!.split("T")[0].split("-")[2].toInt() - 1
                            if (day < daysInMonth.size) {//真的有取到資料
                                daysInMonth[day].status = 1
                            }
                        }
                        dateScrollLiveData.postValue(Pair(daysInMonth, DateTimeManager.getTimeString(targetStartTime, "dd").toInt() - 1))
                    })
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * Has an empty body.
     */
    fun sameMonthDateChange() {
    }

    /**
     * 取得 今日訓練資料，以start、end
     */
    fun getTodayTrain(startMillis: Long, endMillis: Long): Single<List<WorkoutDataRp>> = with(HashMap<String, String>()) {
        // startMillis and endMillis are formatted in local time with the Z pattern, then passed
        // through localToUTC using that same pattern as input and output.
        with(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")) {
            put("StartTime", DateTimeManager.localToUTC(format(startMillis), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"))
        }
        with(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")) {
            put("EndTime", DateTimeManager.localToUTC(format(endMillis), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"))
        }
        // Each returned dateTime is converted to local time before the list is emitted; nothing is
        // subscribed here.
        repositoryImp.getworkoutrt(this).map {
            for (htdt in it) {
                htdt.dateTime = DateTimeManager.utcToLocal(htdt.dateTime, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
            }
            it
        }
    }
}
