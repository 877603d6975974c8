/*
 * Loads one day's activity, weight, blood pressure, heart rate and glucose summary for an analysis
 * screen and publishes each part through its own LiveData. dateChange turns a yyyy-MM-dd string
 * into day, week and month time ranges, stores them in the private bound fields and starts every
 * request on the IO scheduler. Each getSection call reformats its bounds into request maps,
 * reshapes the repository response and posts one result, so sections can arrive in any order. The
 * month workout query runs only on the first call or when the month changes. reGetData repeats the
 * four section requests with the stored bounds, so dateChange must have run before it.
 */
package chief.health.ui.analyze.target.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.target.data.TargetData
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.DayData
import chief.health.ui.record.sport.view.RecordSportFg

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * repository supplies the Rx Singles, preferManager.memberData supplies the goal values used by
 * section 1, and the application goes to BaseViewModel, whose compositeDisposable holds the
 * section 1 to 4 subscriptions and the month workout query.
 */
class TargetViewModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application
) : BaseViewModel(myApplication) {

    /**
     * Each section starts as null, meaning no result yet; results are posted from background
     * threads with postValue.
     */
    val section1LiveData = MutableLiveData<TargetData?>(null)
    val section2LiveData = MutableLiveData<LinkedHashMap<String, Float>?>(null)
    /**
     * Holds [systolic, diastolic, heart rate] as built in getSection3, with -1 where no reading
     * was found.
     */
    val section3LiveData = MutableLiveData<Array<Float>?>(null)
    /**
     * Holds two fixed leading values followed by eight glucose slots, one per mealTime code "1" to
     * "8", each -1 when that code has no reading.
     */
    val section4LiveData = MutableLiveData<Array<Float>?>(null)

    /**
     * Only getSection1 raises and lowers this flag; the other sections load without it.
     */
    val isShowLoading = MutableLiveData(false)

    /**
     * The month's day list, with status 1 on days that have a workout, paired with the zero-based
     * position of the selected day.
     */
    val dateScrollLiveData = MutableLiveData<Pair<List<DayData>, Int>?>(null)

    /**
     * Forces the month workout query on the first dateChange, when statusStartTime still holds 0.
     */
    private var hasFirstRun = false

    /**
     * Bounds of the selected day, 00:00:00 to 23:59:59, shared by sections 1, 3 and 4.
     */
    private var targetStartTime: Long = 0
    private var targetEndTime: Long = 0

    /**
     * Window that ends with the selected day and starts at midnight seven days earlier.
     */
    private var weightStartTime: Long = 0
    private var weightEndTime: Long = 0

    /**
     * First and last second of the month whose workout status was last requested; its month is
     * compared on each date change.
     */
    private var statusStartTime: Long = 0
    private var statusEndTime: Long = 0

    /**
     * Zips the daily step total with the workout summaries for the range and combines them with
     * memberData goals into one TargetData, where each percent is current divided by target as a
     * fraction, e.g. 5000 steps against a 10000 goal gives 0.5.
     */
    private fun getSection1(startMillis: Long, endMillis: Long) {
        isShowLoading.postValue(true)
        // The two endpoints take the same yyyy-MM-dd dates but under different key names,
        // StartDate and EndDate versus StartTime and EndTime.
        var map = HashMap<String, String>()
        map["StartDate"] = DateTimeManager.getTimeString(startMillis, "yyyy-MM-dd")
        map["EndDate"] = DateTimeManager.getTimeString(endMillis, "yyyy-MM-dd")
        map["ContainsDetails"] = "true"
        var map1 = HashMap<String, String>()
        map1["StartTime"] = DateTimeManager.getTimeString(startMillis, "yyyy-MM-dd")
        map1["EndTime"] = DateTimeManager.getTimeString(endMillis, "yyyy-MM-dd")
        // zip emits only after both requests succeed; if either fails the whole result fails and
        // goes to onError.
        Single.zip(
            repository.gettotaldailysteps(map),
            repository.getworkoutdailysummary(
                map1
            ),
            BiFunction { stepRs, works ->
                var data = TargetData()

                // When the step response is unsuccessful the step fields keep TargetData's
                // defaults, while the workout part is still filled in.
                if (stepRs.isSuccessful) {
                    data.curStep = stepRs.body()!!["Data"]!!.total.toFloat()

                    data.targetStep = preferManager.memberData!!.targetStep.toFloat()
                    data.stepPercent = data.curStep / data.targetStep
                }

                var todayDistance = 0f
                var todayEnergeBurn = 0f
                var todayDuration = 0f
                // All workout entries in the range are summed, so several workouts in one day add
                // up.
                works.forEach {
                    todayDistance += it.distance.toFloat()
                    todayDuration += it.duration.toFloat()
                    todayEnergeBurn += it.energyBurned.toFloat()
                }
                // Worked example: summed distance 2500 gives 2.5 and summed duration 1800 gives 30
                // minutes.
                data.curDistance = todayDistance / 1000f
                data.curMinute = todayDuration / 60.toFloat()
                data.curCal = todayEnergeBurn

                data.targetCal = preferManager.memberData!!.targetEnergeBurn.toFloat()
                data.calPercent = data.curCal / data.targetCal

                data.targetMinute = preferManager.memberData!!.targetExerciseMinute.toFloat()
                data.timePercent = data.curMinute / data.targetMinute

                // The goal distance is divided by 1000 just like the current distance, so the
                // ratio is the same as with the raw values.
                data.targetDistance = preferManager.memberData!!.targetDistance.toFloat() / 1000
                data.distancePercent = data.curDistance / data.targetDistance

                data
            }
        )
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {
                isShowLoading.postValue(false)
            }, onSuccess = {
                section1LiveData.postValue(it)
                isShowLoading.postValue(false)
            }).addTo(compositeDisposable)
    }

    /**
     * Requests body-mass readings for the range and posts them as an ordered map from local time
     * text to body weight, for charting.
     */
    fun getSection2(startMillis: Long, endMillis: Long) {
        var map = HashMap<String, String>()
        // The time part is a quoted literal, so whatever the time of startMillis and endMillis,
        // the strings always read 00:00:00 and 23:59:59 before going through localToUTC.
        var localFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        var localFormat1 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        map["StartTime"] =
            DateTimeManager.localToUTC(
                localFormat.format(startMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        map["EndTime"] =
            DateTimeManager.localToUTC(
                localFormat1.format(endMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        repository.getbodymassrt(
            map,
        )
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { }, onSuccess = {
                it.forEach {
                    // Each reading's UTC stamp is rewritten in place into local yyyy/MM/dd HH:mm
                    // text, which then serves as the map key.
                    it.dateTime = DateTimeManager.utcToLocal(
                        it.dateTime!!,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy/MM/dd HH:mm"
                    )
                }

                var linkMap = LinkedHashMap<String, Float>()
                for (i in it.lastIndex downTo 0) {
                    // Walking from the last element to the first gives the map the reverse of the
                    // response order; two readings that format to the same minute share one key,
                    // so the lower index's weight wins at the position first inserted.
                    linkMap[it[i].dateTime!!] = it[i].bodyWeight
                }
                section2LiveData.postValue(linkMap)
            }).addTo(compositeDisposable)
    }

    /**
     * Zips the blood pressure and heart rate readings for the same range into a three-slot array;
     * map and map1 carry identical bounds, map1 adding HeartRateType.
     */
    fun getSection3(startMillis: Long, endMillis: Long) {
        var map = HashMap<String, String>()
        var localFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        var localFormat1 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        map["StartTime"] =
            DateTimeManager.localToUTC(
                localFormat.format(startMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        map["EndTime"] =
            DateTimeManager.localToUTC(
                localFormat1.format(endMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )

        var map1 = HashMap<String, String>()
        map1["StartTime"] =
            DateTimeManager.localToUTC(
                localFormat.format(startMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        map1["EndTime"] =
            DateTimeManager.localToUTC(
                localFormat1.format(endMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        map1["HeartRateType"] = 2.toString()

        Single.zip(
            repository.getbloodpressurert(
                map
            ),
            repository.getheartratert(
                map1
            ),
            BiFunction { bpdatas, heartdatas ->
                var arr = arrayOf(-1f, -1f, -1f)

                // Input and output patterns are the same, so only the clock value changes while
                // the text keeps its format.
                bpdatas.forEach {
                    it.dateTime = DateTimeManager.utcToLocal(
                        it.dateTime!!,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'"
                    )
                }

                // Scans from the end and stops at the first entry with a systolic value, so arr[0]
                // and arr[1] come from the reading nearest the end of the list; if none has one
                // both stay -1.
                for (i in bpdatas.lastIndex downTo 0) {
                    if (bpdatas[i].sbp == null) {
                        continue
                    }
                    arr[0] = bpdatas[i].sbp!!.toFloat()
                    arr[1] = bpdatas[i].dbp!!.toFloat()
                    break
                }

                heartdatas.forEach {
                    it.dateTime = DateTimeManager.utcToLocal(
                        it.dateTime!!,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'"
                    )
                }

                // Takes the heart rate from the entry nearest the end of the list, like the blood
                // pressure scan; an empty list leaves -1.
                for (i in heartdatas.lastIndex downTo 0) {
                    arr[2] = heartdatas[i].heartRate.toFloat()
                    break
                }

                // Example: pressure 120 over 80 with heart rate 72 yields [120, 80, 72], and no
                // readings at all yields [-1, -1, -1].
                arr
            }
        )
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { }, onSuccess = {
                section3LiveData.postValue(it)
            })
            .addTo(compositeDisposable)
    }

    /**
     * Requests blood glucose readings for the range and keeps one value per mealTime code, posting
     * them behind two fixed values.
     */
    fun getSection4(startMillis: Long, endMillis: Long) {
        var map = HashMap<String, String>()
        var localFormat = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        var localFormat1 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        map["StartTime"] =
            DateTimeManager.localToUTC(
                localFormat.format(startMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        map["EndTime"] =
            DateTimeManager.localToUTC(
                localFormat1.format(endMillis),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )

        repository.getbloodglucosert(
            map,
        )
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { }, onSuccess = {
                it.forEach {
                    it.dateTime = DateTimeManager.utcToLocal(
                        it.dateTime!!,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'"
                    )
                }
                var beforeMeal = -1f
                var bmBf = -1f
                var beforeLunchBf = -1f
                var bLunchLunchBf = -1f
                var beforeDinnerBf = -1f
                var bDinnerDinnerBf = -1f
                var beforeSleep = -1f
                var bSeforeSleep = -1f

                it.forEach {
                    // Only the first reading seen for each code is kept, because a slot is filled
                    // only while it still holds -1; codes outside "1" to "8" are ignored.
                    when (it.mealTime) {
                        "1" -> {
                            if (beforeMeal == -1f) {
                                beforeMeal = it.bloodGlucose.toFloat()
                            }
                        }
                        "2" -> {
                            if (bmBf == -1f) {
                                bmBf = it.bloodGlucose.toFloat()
                            }
                        }
                        "3" -> {
                            if (beforeLunchBf == -1f) {
                                beforeLunchBf = it.bloodGlucose.toFloat()
                            }
                        }
                        "4" -> {
                            if (bLunchLunchBf == -1f) {
                                bLunchLunchBf = it.bloodGlucose.toFloat()
                            }
                        }
                        "5" -> {
                            if (beforeDinnerBf == -1f) {
                                beforeDinnerBf = it.bloodGlucose.toFloat()
                            }
                        }
                        "6" -> {
                            if (bDinnerDinnerBf == -1f) {
                                bDinnerDinnerBf = it.bloodGlucose.toFloat()
                            }
                        }
                        "7" -> {
                            if (beforeSleep == -1f) {
                                beforeSleep = it.bloodGlucose.toFloat()
                            }
                        }
                        "8" -> {
                            if (bSeforeSleep == -1f) {
                                bSeforeSleep = it.bloodGlucose.toFloat()
                            }
                        }
                    }
                }

                var arr: Array<Float> = arrayOf(
                    300f, 55f,
                    beforeMeal, bmBf, beforeLunchBf, bLunchLunchBf, beforeDinnerBf, bDinnerDinnerBf,
                    beforeSleep, bSeforeSleep
                )

                section4LiveData.postValue(arr)
            }).addTo(compositeDisposable)
    }

    /**
     * Entry point for a newly picked date: computes all ranges from yyyyMMdd and starts every
     * section load; context is passed on only to RecordSportFg.generateDays.
     */
    fun dateChange(context: Context, yyyyMMdd: String) {
        var calendar = Calendar.getInstance()

        // 第一區
        calendar.timeInMillis = DateTimeManager.stringToMillis(yyyyMMdd, "yyyy-MM-dd")
        // Hours, minutes and seconds are reset, but milliseconds are left as stringToMillis set
        // them.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        targetStartTime = calendar.timeInMillis

        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        targetEndTime = calendar.timeInMillis
        getSection1(targetStartTime, targetEndTime)

        // workout status of the month for the date scroller, reloaded when the month changes
        if (DateTimeManager.getTimeString(targetStartTime, "yyyyMM") != DateTimeManager.getTimeString(
                statusStartTime,
                "yyyyMM"
            ) || !hasFirstRun
        ) {
            // Set before the request finishes, so a failed month query is not retried until the
            // month changes.
            hasFirstRun = true

            var monthCalendar = Calendar.getInstance()
            monthCalendar.timeInMillis = targetStartTime
            monthCalendar.set(Calendar.HOUR_OF_DAY, 0)
            monthCalendar.set(Calendar.MINUTE, 0)
            monthCalendar.set(Calendar.SECOND, 0)
            // Day 1 is set before getActualMaximum is read, so the last-day lookup uses the target
            // month, e.g. 30 for a 30-day month.
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1)
            statusStartTime = monthCalendar.timeInMillis

            monthCalendar.set(Calendar.HOUR_OF_DAY, 23)
            monthCalendar.set(Calendar.MINUTE, 59)
            monthCalendar.set(Calendar.SECOND, 59)
            monthCalendar.set(Calendar.DAY_OF_MONTH, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            statusEndTime = monthCalendar.timeInMillis

            var map = HashMap<String, String>()
            // Pattern carries the real clock time, unlike the section formats, so the month bounds
            // keep 00:00:00 and 23:59:59 as computed.
            var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            map["StartTime"] = DateTimeManager.localToUTC(
                format.format(statusStartTime),
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
            map["EndTime"] = DateTimeManager.localToUTC(
                format.format(statusEndTime),
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
            val requestTime = targetStartTime
            repository.getworkoutrt(map)
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = { }, onSuccess = {
                    it.forEach {
                        it.dateTime = DateTimeManager.utcToLocal(
                            it.dateTime,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                    }

                    var has = RecordSportFg.generateDays(
                        context,
                        DateTimeManager.getTimeString(requestTime, "yyyy"),
                        DateTimeManager.getTimeString(requestTime, "MM"),
                    )

                    has.forEach { it.status = 0 }
                    it.forEach {
                        // Takes the day-of-month from the converted stamp, e.g. a day field of 15
                        // gives index 14, and marks that day as having a workout.
                        var index = it.dateTime.split("T")[0].split("-")[2].toInt() - 1
                        // Guards against a stamp whose day lies beyond the generated list, which
                        // would otherwise throw.
                        if (index < has.size) {
                            has[index].status = 1
                        }
                    }

                    dateScrollLiveData.postValue(
                        Pair(has, DateTimeManager.getTimeString(requestTime, "dd").toInt() - 1)
                    )
                }).addTo(compositeDisposable)
        }

        // 第二區
        weightEndTime = targetEndTime

        //向前7天
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        // The calendar still sits on the target day, so going back seven days from its midnight
        // makes the weight window cover eight calendar days counting the target day.
        calendar.add(Calendar.DATE, -7)
        weightStartTime = calendar.timeInMillis
        getSection2(weightStartTime, weightEndTime)

        // Sections 3 and 4 reuse the single-day bounds, so they show only readings from the
        // selected date.
        getSection3(targetStartTime, targetEndTime)

        getSection4(targetStartTime, targetEndTime)

    }

    /**
     * Reloads the four sections from the stored bounds without touching the month status list;
     * before any dateChange all bounds are 0.
     */
    fun reGetData() {
        getSection1(targetStartTime, targetEndTime)
        getSection2(weightStartTime, weightEndTime)
        getSection3(targetStartTime, targetEndTime)
        getSection4(targetStartTime, targetEndTime)
    }


}
