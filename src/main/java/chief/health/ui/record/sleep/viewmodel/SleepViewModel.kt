/*
 * Turns sleep and blood-oxygen (SpO2) records into upload bodies and into display models for the
 * sleep screens. Each query builds a date-parameter map, calls RepositoryImp, and maps the
 * returned SleepRp list with the companion Functions: single-day mappers for the day view, and
 * summaryMapper followed by an inline aggregation for the seven-day views. summaryMapper and the
 * single-day mappers change the SleepRp objects they receive in place, by merging, re-sorting or
 * rewriting SPO2 timestamps. Because of this, a response list should go through only one mapper
 * chain. Durations are shown as SpannableStrings in which the 時/分 unit characters are drawn at 60%
 * size.
 */
package chief.health.ui.record.sleep.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.data.ChartData
import chief.health.ui.common.data.DayData
import chief.health.ui.record.sleep.data.LinearItemData
import chief.health.ui.record.sleep.data.MutilO2Data
import chief.health.ui.record.sleep.data.MutilSleepData
import chief.health.ui.record.sleep.data.SingleO2Data
import chief.health.ui.record.sleep.data.SingleSleepData
import chief.health.ui.record.sleep.data.SleepAdapterItemData
import chief.health.ui.record.sleep.data.SleepLevelItem
import chief.health.ui.record.sleep.data.SleepRatioData
import chief.health.ui.record.sport.data.HealthConnectSleepData
import chief.health.ui.record.sport.data.SleepRp
import chief.health.ui.record.sport.view.RecordSportFg
import chief.health.wear.SendData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Random
import kotlin.math.roundToInt

/**
 * Holds no mutable state of its own: every method returns a fresh Single, and only the companion's
 * colours and mappers are shared between calls.
 */
class SleepViewModel(val repositoryImp: RepositoryImp, myapplication: Application) :
    BaseViewModel(myapplication) {

    /**
     * Wraps one sleep record in the envelope {"SOURCE_ID": id, "DATA": [record]} and posts it; the
     * Single's Boolean comes straight from the repository.
     */
    fun addSleep(data: HealthConnectSleepData): Single<Boolean> {
        val obj = JsonObject().apply {
            addProperty("SOURCE_ID", data.sourceId)
        }
        // DATA is always an array, even for one record, so addSpo2 can reuse the same upload
        // endpoint and shape.
        val dataArr = JsonArray().apply { add(data.toJsonObject()) }
        obj.add("DATA", dataArr)
        return repositoryImp.uploadusersleeps(obj.toString().createJsonBody())
    }

    /**
     * Sends a single SpO2 reading through the sleep upload endpoint, using the same SOURCE_ID/DATA
     * envelope as addSleep.
     */
    fun addSpo2(sendData: SendData): Single<Boolean> {
        // The reading's timestamp is used as both the start and end of the record, and the value
        // is rounded to a whole number, so 96.6 is sent as 97.
        val dataObj = HealthConnectSleepData(sendData.timeInMillis, sendData.timeInMillis, 0).toSpo2JsonObject(
            sendData.sourceId,
            sendData.dataValue.roundToInt()
        )
        val obj = JsonObject().apply {
            addProperty("SOURCE_ID", sendData.sourceId)
        }
        val dataArr = JsonArray().apply { add(dataObj) }
        obj.add("DATA", dataArr)
        return repositoryImp.uploadusersleeps(obj.toString().createJsonBody())
    }


    /**
     * 取得單日睡眠資料
     */
    fun getSingleDaySleep(selectedCalendarTimeStamp: Long): Single<List<SingleSleepData>> {
        // StartDate and EndDate are the same calendar day, so the summary query covers exactly the
        // selected date.
        val map = HashMap<String, String>()
        map["StartDate"] = DateTimeManager.getTimeString(selectedCalendarTimeStamp, "yyyy-MM-dd")
        map["EndDate"] = DateTimeManager.getTimeString(selectedCalendarTimeStamp, "yyyy-MM-dd")
        return repositoryImp.getsleepsummary(map).map(singleSleepMapper)
    }

    /**
     * Unlike the sleep summary query, this one takes a single Date key; the SPO2 points in the
     * response are reshaped by singleSleepO2Mapper.
     */
    fun getSingleDayO2(context: Context?, selectedCalendarTimeStamp: Long): Single<List<SingleO2Data>> {
        val map = HashMap<String, String>()
        map["Date"] = DateTimeManager.getTimeString(selectedCalendarTimeStamp, "yyyy-MM-dd")
        return repositoryImp.getsleep(map).map(singleSleepO2Mapper)
    }

    /**
     * Builds the weekly sleep view. It merges records that share a SLEEP_DATE, then computes
     * per-day stage ratios, per-day rows and week totals for each stage.
     */
    fun getMutilDaySleep(context: Context, selectedCalendarTimeStamp: Long): Single<MutilSleepData> {
        val calendar = Calendar.getInstance()

        val map = HashMap<String, String>()
        // The window is seven days that include the selected day: EndDate is the selected day and
        // StartDate is six days earlier, for example 2 through 8 when the 8th is selected.
        map["EndDate"] = DateTimeManager.getTimeString(selectedCalendarTimeStamp, "yyyy-MM-dd")
        calendar.timeInMillis = selectedCalendarTimeStamp
        // The same Calendar is later reused inside the map lambda to hold each record's date, so
        // its value here only matters for StartDate.
        calendar.add(Calendar.DATE, -6)
        map["StartDate"] = DateTimeManager.getTimeString(calendar.timeInMillis, "yyyy-MM-dd")

        // summaryMapper runs first so that each SLEEP_DATE reaches the loop once, with its stage
        // seconds already summed.
        return repositoryImp.getsleeplist(map).map(summaryMapper).map { apiData ->
            val circleChartAdapterData = ArrayList<LinearItemData>()

            val sleepMap = LinkedHashMap<String, List<SleepRatioData>>()
            var totalSleepDuration = 0
            // With an empty response, size is -1, 0..-1 is an empty range, and the loop body never
            // runs.
            val size = apiData.size - 1
            var totalDeep = 0
            var totalLight = 0
            var totalREM = 0
            var totalAWAKE = 0
            for (i in 0..size) {
                val data = apiData[i]

                // A day's total is the larger of the summed stage seconds and DURATION. For
                // example, DEEP 3600 + LIGHT 7200 + REM 1800 + AWAKE 600 = 13200, but DURATION
                // 14400 wins, so the four ratios add up to 0.9167 rather than 1.
                var totalSeconds = (data.DEEP + data.LIGHT + data.REM + data.AWAKE).toFloat()
                if (totalSeconds < data.DURATION) {
                    totalSeconds = data.DURATION.toFloat()
                }
                // The week total adds these per-day maxima, so the weekly percentages below use
                // the same denominators as the daily rings.
                totalSleepDuration = (totalSleepDuration + totalSeconds).toInt()

                // Stage totals add the raw stage seconds, not the DURATION-adjusted total.
                totalDeep += data.DEEP
                totalLight += data.LIGHT
                totalREM += data.REM
                totalAWAKE += data.AWAKE

                // Ring slices keep a fixed order (deep, light, REM, awake) with matching colours.
                // A day with zero total gets four 0f ratios instead of dividing by zero.
                val circleData = ArrayList<SleepRatioData>().apply {

                    add(
                        SleepRatioData(
                            colorPurpleDeep,
                            if (totalSeconds > 0) data.DEEP / totalSeconds else 0f,
                            seconds = data.DEEP
                        )
                    )
                    add(
                        SleepRatioData(
                            colorPurpleLight,
                            if (totalSeconds > 0) data.LIGHT / totalSeconds else 0f,
                            seconds = data.LIGHT
                        )
                    )
                    add(
                        SleepRatioData(
                            colorGreen,
                            if (totalSeconds > 0) data.REM / totalSeconds else 0f,
                            seconds = data.REM
                        )
                    )
                    add(
                        SleepRatioData(
                            colorYellow,
                            if (totalSeconds > 0) data.AWAKE / totalSeconds else 0f,
                            seconds = data.AWAKE
                        )
                    )
                }
                // SLEEP_DATE must be non-null here, because the !! throws and the Single then
                // fails. It is parsed back to millis only to get the weekday and the MM月dd日 label.
                calendar.timeInMillis =
                    DateTimeManager.stringToMillis(data.SLEEP_DATE!!, "yyyy-MM-dd")
                val weekString = RecordSportFg.dayOfWeek2String(context, calendar[Calendar.DAY_OF_WEEK])
                // Keys are "週" plus the weekday name. Within a seven-day window each weekday
                // occurs at most once, and LinkedHashMap keeps response order for the chart.
                sleepMap["週$weekString"] = circleData
                // Row title example: 03月08日週五. The duration text is the day's total in seconds,
                // rounded from the float.
                circleChartAdapterData.add(
                    LinearItemData(
                        DateTimeManager.getTimeString(calendar.timeInMillis, "MM'月'dd'日'")
                            .toString() + "週$weekString", transToDutationDisplay(
                            totalSeconds.roundToInt()
                        ), circleData
                    )
                )
            }


            // Each guard is on the stage total. A positive stage total implies that
            // totalSleepDuration is positive, so these divisions never divide by zero.
            val deepAvg = if (totalDeep > 0) totalDeep / totalSleepDuration.toFloat() else 0f
            val lightAvg = if (totalLight > 0) totalLight / totalSleepDuration.toFloat() else 0f
            val rem = if (totalREM > 0) totalREM / totalSleepDuration.toFloat() else 0f
            val awake = if (totalAWAKE > 0) totalAWAKE / totalSleepDuration.toFloat() else 0f
            val df = DecimalFormat("#.#")

            // Week summary rows in ring order. The percentages are rounded to whole numbers, so a
            // deepAvg of 0.254 shows as 25%.
            val levelSectionData = ArrayList<SleepLevelItem>().apply {
                add(
                    SleepLevelItem(
                        "深層",
                        transToDutationDisplay(totalDeep),
                        "${Math.round(deepAvg * 100)}%",
                        colorPurpleDeep
                    )
                )
                add(
                    SleepLevelItem(
                        "淺層",
                        transToDutationDisplay(totalLight),
                        "${Math.round(lightAvg * 100)}%",
                        colorPurpleLight
                    )
                )
                add(
                    SleepLevelItem(
                        "REM",
                        transToDutationDisplay(totalREM),
                        "${Math.round(rem * 100)}%",
                        colorGreen
                    )
                )
                add(
                    SleepLevelItem(
                        "清醒",
                        transToDutationDisplay(totalAWAKE),
                        "${Math.round(awake * 100)}%",
                        colorYellow
                    )
                )
            }

            // Average nightly seconds is the week total divided by the number of distinct days
            // with records. With no records this is 0/0f, which is NaN, and Math.round gives 0.
            val totalSSeconds = Math.round(totalSleepDuration / sleepMap.size.toFloat())

            // The first argument gives the per-day list rows, sleepMap the weekday-keyed rings,
            // levelSectionData the four stage summaries, and totalSSeconds the daily average.
            MutilSleepData(circleChartAdapterData, sleepMap, levelSectionData, totalSSeconds)
        }
    }

    /**
     * Formats seconds as minutes, or as hours and minutes. It matches the companion version, which
     * the companion mappers call because they cannot reach this instance method.
     */
    fun transToDutationDisplay(totalSeconds: Int): SpannableString {
        // Integer division truncates leftover seconds: 119 s gives 1 minute.
        val totalMin = totalSeconds / 60
        val min = "${Math.round((totalMin).toFloat()) % 60}"
        // hour is whole hours by integer division, and min is minutes modulo 60. For 5400 s,
        // totalMin is 90, min is "30", hour is "1", and the result is 1時30分.
        val hour = "${Math.round((totalSeconds / 3600).toFloat())}"

        // Anything under 60 s has totalMin 0 and shows as 0分. The span covers only the 分
        // character, just after the digits.
        return if (totalSeconds < 60) {
            SpannableString("${min}分").apply {
                setSpan(RelativeSizeSpan(.6f), min.length, min.length + "分".length, 0)
            }
        } else {
            // Under an hour only minutes are shown: 125 s gives totalMin 2 and shows 2分.
            if (totalMin < 60) {
                SpannableString("${min}分").apply {
                    setSpan(RelativeSizeSpan(.6f), min.length, min.length + "分".length, 0)
                }
            } else {
                // Span offsets are counted from the digit strings, so multi-digit hours such as
                // 12時05分 still shrink exactly the 時 and 分 characters.
                SpannableString("${hour}時${min}分").apply {
                    setSpan(RelativeSizeSpan(.6f), hour.length, hour.length + "時".length, 0)
                    setSpan(
                        RelativeSizeSpan(.6f),
                        hour.length + "時".length + min.length,
                        hour.length + "時".length + min.length + "分".length,
                        0
                    )
                }
            }
        }
    }

    /**
     * Builds the weekly SpO2 view over the same seven-day window as getMutilDaySleep. It produces
     * week high, low and average, a per-weekday average chart, and per-day rows with band rings.
     */
    fun getMutilDayO2(context: Context, selectedCalendarTimeStamp: Long): Single<MutilO2Data> {
        val calendar = Calendar.getInstance()

        val map = HashMap<String, String>()
        map["EndDate"] = DateTimeManager.getTimeString(selectedCalendarTimeStamp, "yyyy-MM-dd")
        calendar.timeInMillis = selectedCalendarTimeStamp
        calendar.add(Calendar.DATE, -6)
        map["StartDate"] = DateTimeManager.getTimeString(calendar.timeInMillis, "yyyy-MM-dd")

        // After summaryMapper, each day's SPO2 list holds the readings from all records for that
        // date.
        return repositoryImp.getsleeplist(map).map(summaryMapper).map { apiData ->
            val data = MutilO2Data()

            val chartData = ArrayList<ChartData>()
            val adapterData = ArrayList<SleepAdapterItemData>()

            var totalPercent = 0f
            var itemTotalPercent: Float

            // -1 marks "no reading yet". Any real reading is larger, so high takes the first one.
            // Low needs the explicit == -1f check because -1 would otherwise stay the minimum.
            var highSleepSpO2 = -1f
            var lowSleepSpO2 = -1f
            var totalItemCount = 0

            val size = apiData.size - 1
            for (i in 0..size) {
                val item = apiData[i]

                // Four SpO2 bands, indexed 0 to 3: below 70, 70 up to 80, 80 up to 90, and 90 or
                // more. The ring colours follow the same order.
                val circleDataPercents = intArrayOf(0, 0, 0, 0)

                itemTotalPercent = 0f

                val sizeSpO2 = item.SPO2.size - 1
                for (j in 0..sizeSpO2) {
                    val spo2Data = item.SPO2[j]
                    // High and low are tracked across the whole week, not per day.
                    if (highSleepSpO2 < spo2Data.y) {
                        highSleepSpO2 = spo2Data.y
                    }
                    // For example, readings 95, 88, 97 end with high 97 and low 88.
                    if (lowSleepSpO2 > spo2Data.y || lowSleepSpO2 == -1f) {
                        lowSleepSpO2 = spo2Data.y
                    }

                    // Each band adds the rounded reading itself rather than a count. Band ratios
                    // are therefore shares of the summed values: readings 95 and 88 give 95/183 ≈
                    // 0.52 in the top band and 88/183 ≈ 0.48 in the 80–90 band.
                    if (spo2Data.y < 70) {
                        circleDataPercents[0] += spo2Data.y.roundToInt()
                    } else if (spo2Data.y < 80) {
                        circleDataPercents[1] += spo2Data.y.roundToInt()
                    } else if (spo2Data.y < 90) {
                        circleDataPercents[2] += spo2Data.y.roundToInt()
                    } else {
                        circleDataPercents[3] += spo2Data.y.roundToInt()
                    }
                    totalPercent += spo2Data.y
                    totalItemCount += 1
                    itemTotalPercent += spo2Data.y
                }

                // Days with no readings are left out of both the chart and the list. This also
                // keeps the divisions below away from a zero itemTotalPercent.
                if (itemTotalPercent > 0) {

                    calendar.timeInMillis =
                        DateTimeManager.stringToMillis(item.SLEEP_DATE!!, "yyyy-MM-dd")
                    val weekString = RecordSportFg.dayOfWeek2String(context, calendar[Calendar.DAY_OF_WEEK])

                    // The day average is the mean of that day's readings. SPO2 is non-empty here
                    // because itemTotalPercent is positive.
                    val dayAvg = itemTotalPercent / item.SPO2.size

                    chartData.add(ChartData("週$weekString", dayAvg))

                    adapterData.add(
                        SleepAdapterItemData().apply {
                            title =
                                SpannableString(
                                    DateTimeManager.getTimeString(
                                        calendar.timeInMillis,
                                        "MM'月'dd'日'"
                                    ).toString() + "週${weekString}"
                                )
                            // Row value is the rounded day average with a percent sign, for
                            // example 95.5 shows as 96%.
                            value = SpannableString("${Math.round(dayAvg)}%")

                            // The seconds field carries the band's summed reading values here,
                            // which is the same number used as each ratio's numerator.
                            circleData.add(
                                SleepRatioData(
                                    colorOrangeDeep,
                                    circleDataPercents[0] / itemTotalPercent,
                                    seconds = circleDataPercents[0]
                                )
                            )
                            circleData.add(
                                SleepRatioData(
                                    colorOrangeLight,
                                    circleDataPercents[1] / itemTotalPercent,
                                    seconds = circleDataPercents[1]
                                )
                            )
                            circleData.add(
                                SleepRatioData(
                                    colorYellow,
                                    circleDataPercents[2] / itemTotalPercent,
                                    seconds = circleDataPercents[2]
                                )
                            )
                            circleData.add(
                                SleepRatioData(
                                    colorGreen,
                                    circleDataPercents[3] / itemTotalPercent,
                                    seconds = circleDataPercents[3]
                                )
                            )

                        }
                    )
                }
            }

            // A positive totalPercent means at least one reading existed, so totalItemCount is
            // positive and the average cannot divide by zero.
            if (totalPercent > 0) {
                data.highSpO2 = "${Math.round(highSleepSpO2)}%"
                data.lowSpO2 = "${Math.round(lowSleepSpO2)}%"
                data.avgSpO2 = "${Math.round(totalPercent / totalItemCount)}%"
                data.o2ChartData = chartData
                data.daysO2List = adapterData
            } else {
                // With no readings, the three summary fields show "-" and o2ChartData and
                // daysO2List keep whatever MutilO2Data starts with.
                data.highSpO2 = "-"
                data.lowSpO2 = "-"
                data.avgSpO2 = "-"
            }

            data
        }
    }

    /**
     * Expects yyyy_MM with an underscore, for example 2024_03, and emits the day list built by
     * RecordSportFg.generateDays for that year and month.
     */
    fun getMonthDateStatus(context: Context, yyyy_MM: String): Single<List<DayData>> {
        return Single.create<List<DayData>> { emitter ->
            val startEndList = yyyy_MM.split("_").dropLastWhile { it.isEmpty() }
            // dropLastWhile removes a trailing empty piece. If fewer than two parts remain, the
            // index throws inside Single.create, and RxJava delivers that as the Single's error.
            emitter.onSuccess(RecordSportFg.generateDays(context, startEndList[0], startEndList[1]))
        }
    }

    /**
     * Shared colours and mapper Functions. The mappers live here so they can be passed straight to
     * Single.map without a ViewModel instance.
     */
    companion object {
        val colorGray = Color.parseColor("#9b9b9b")
        val colorPurpleDeep = Color.rgb(127, 71, 221)   // 深層
        val colorPurpleLight = Color.rgb(175, 143, 227) // 淺層
        val colorGreen = Color.rgb(68, 215, 182)        // REM
        val colorYellow = Color.rgb(247, 181, 0)        // 清醒
        val colorOrangeDeep = Color.rgb(250, 100, 0)
        val colorOrangeLight = Color.rgb(247, 181, 0)

        /**
         * Maps each SleepRp of the day into a SingleSleepData with wake count, quality, stage
         * ring, stage summary rows, SpO2 points and total time. It is a var, so assigning it
         * elsewhere changes what getSingleDaySleep uses.
         */
        var singleSleepMapper =
            Function<List<SleepRp>, List<SingleSleepData>> { response ->
                val singleSleepList = ArrayList<SingleSleepData>()

                for (k in response.indices) {
                    val sleepData = response[k]

                    val blackBoxData = SingleSleepData().apply {
                        // A null SLEEPQUALITY throws at !! and a non-numeric one throws in
                        // toInt(). Both are caught, and either way sleepquality is set to -1.
                        wakeuptimes = sleepData.WAKEUPNUM
                        try {
                            sleepquality = sleepData.SLEEPQUALITY!!.toInt()
                        } catch (e: Exception) {
                            sleepquality = -1
                        }

                        // 圈圈圖
                        var total = (sleepData.DEEP + sleepData.LIGHT + sleepData.REM + sleepData.AWAKE).toFloat()
                        if (total < sleepData.DURATION) {
                            total = sleepData.DURATION.toFloat()
                        }

                        // Ring ratios follow the same rule as the weekly view: stage seconds
                        // divided by the larger of the stage sum and DURATION, and 0f when that
                        // total is 0.
                        val circleData = ArrayList<SleepRatioData>().apply {
                            add(
                                SleepRatioData(
                                    colorPurpleDeep,
                                    if (total > 0) sleepData.DEEP / total else 0f,
                                    seconds = sleepData.DEEP
                                )
                            )
                            add(
                                SleepRatioData(
                                    colorPurpleLight,
                                    if (total > 0) sleepData.LIGHT / total else 0f,
                                    seconds = sleepData.LIGHT
                                )
                            )
                            add(
                                SleepRatioData(
                                    colorGreen,
                                    if (total > 0) sleepData.REM / total else 0f,
                                    seconds = sleepData.REM
                                )
                            )
                            add(
                                SleepRatioData(
                                    colorYellow,
                                    if (total > 0) sleepData.AWAKE / total else 0f,
                                    seconds = sleepData.AWAKE
                                )
                            )
                        }
                        this.circleData = circleData

                        // level
                        val df = DecimalFormat("#.#")
                        // Summary rows are read back from circleData by index, so they depend on
                        // the deep, light, REM, awake order used when the ring was built.
                        val levelSectionData = ArrayList<SleepLevelItem>().apply {
                            add(
                                SleepLevelItem(
                                    "深層",
                                    transToDutationDisplay(circleData[0].seconds),
                                    "${Math.round(circleData[0].percent * 100)}%",
                                    colorPurpleDeep
                                )
                            )
                            add(
                                SleepLevelItem(
                                    "淺層",
                                    transToDutationDisplay(circleData[1].seconds),
                                    "${Math.round(circleData[1].percent * 100)}%",
                                    colorPurpleLight
                                )
                            )
                            add(
                                SleepLevelItem(
                                    "REM",
                                    transToDutationDisplay(circleData[2].seconds),
                                    "${Math.round(circleData[2].percent * 100)}%",
                                    colorGreen
                                )
                            )
                            add(
                                SleepLevelItem(
                                    "清醒",
                                    transToDutationDisplay(circleData[3].seconds),
                                    "${Math.round(circleData[3].percent * 100)}%",
                                    colorYellow
                                )
                            )
                        }
                        this.levelSectionData = levelSectionData

                        // spo2 time
                        val size = sleepData.SPO2.size - 1
                        // Rewrites each SPO2 x in place from a UTC timestamp to a local 24-hour
                        // HH:mm label. After this the point no longer holds the original timestamp
                        // format.
                        for (j in 0..size) {
                            sleepData.SPO2[j].x = DateTimeManager.utcToLocal(
                                sleepData.SPO2[j].x, "yyyy-MM-dd'T'HH:mm:ss'Z'", "HH:mm"

                            )
                        }
                        // Stores the same list object, already converted, rather than a copy.
                        spo2ChartDatas = sleepData.SPO2

                        // level
                        val levelChartDatas = ArrayList<ChartData>()
                        val random = Random()
                        for (j in 0..2) {
                            val y = random.nextInt(4) + 1 // deep light rem awake
                            val chartData = ChartData(j.toString() + "", y.toFloat(), "")
                            levelChartDatas.add(chartData)
                        }
                        this.levelChartDatas = levelChartDatas

                        // Total sleep time is the ring denominator rounded to whole seconds, so it
                        // already includes any extra DURATION.
                        totalSleepTime = Math.round(total)
                    }

                    singleSleepList.add(blackBoxData)
                }
                singleSleepList
            }

        /**
         * Maps each SleepRp of the day into a SingleO2Data with the lowest reading, band ring, and
         * the SPO2 points for the chart.
         */
        val singleSleepO2Mapper =
            Function<List<SleepRp>, List<SingleO2Data>> { response ->
                val o2List = ArrayList<SingleO2Data>()

                for (k in response.indices) {
                    val sleepData = response[k]

                    val o2Data = SingleO2Data()

                    // The x values are rewritten to local "yyyy-MM-dd HH:mm" before the points are
                    // copied into o2ChartData at the end.
                    val size = sleepData.SPO2.size - 1
                    for (j in 0..size) {
                        sleepData.SPO2[j].x = DateTimeManager.utcToLocal(
                            sleepData.SPO2[j].x, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm"
                        )
                    }

                    // Uses the same four bands and value-weighted sums as getMutilDayO2.
                    var circleDataPercents = intArrayOf(0, 0, 0, 0)
                    var totalSpO2Y = 0f
                    val sizeSpO2 = sleepData.SPO2.size  - 1
                    var minY = -1f
                    for (j in 0..sizeSpO2) {
                        val spO2Data = sleepData.SPO2[j]
                        if (sleepData.SPO2[j].y < 70) {
                            circleDataPercents[0] += spO2Data.y.roundToInt()
                        } else if (sleepData.SPO2[j].y < 80) {
                            circleDataPercents[1] += spO2Data.y.roundToInt()
                        } else if (sleepData.SPO2[j].y < 90) {
                            circleDataPercents[2] += spO2Data.y.roundToInt()
                        } else {
                            circleDataPercents[3] += spO2Data.y.roundToInt()
                        }
                        totalSpO2Y += sleepData.SPO2[j].y

                        // minY stays -1 only when the record has no SPO2 points. It later serves
                        // as the "no data" signal.
                        if (minY == -1f) {
                            minY = sleepData.SPO2[j].y
                        } else if (minY > sleepData.SPO2[j].y) {
                            minY = sleepData.SPO2[j].y
                        }
                    }
                    // With no points, both summary strings are "-" and no ring slices are added,
                    // which avoids dividing by a zero totalSpO2Y. Note that lowSpO2 here carries
                    // no percent sign, unlike the weekly view.
                    if (minY == -1f) {
                        o2Data.lowSpO2 = "-"
                        o2Data.avgSpO2 = "-"
                    } else {
                        o2Data.lowSpO2 = "${Math.round(minY)}"
                        o2Data.avgSpO2 = "${Math.round(totalSpO2Y / sleepData.SPO2.size)}"

                        // Ratio slices are only added when at least one reading exists, so
                        // circleRatioData is either empty or holds exactly four slices.
                        o2Data.circleRatioData.add(
                            SleepRatioData(
                                colorOrangeDeep,
                                circleDataPercents[0] / totalSpO2Y,
                                seconds = circleDataPercents[0]
                            )
                        )
                        o2Data.circleRatioData.add(
                            SleepRatioData(
                                colorOrangeLight,
                                circleDataPercents[1] / totalSpO2Y,
                                seconds = circleDataPercents[1]
                            )
                        )
                        o2Data.circleRatioData.add(
                            SleepRatioData(
                                colorYellow,
                                circleDataPercents[2] / totalSpO2Y,
                                seconds = circleDataPercents[2]
                            )
                        )
                        o2Data.circleRatioData.add(
                            SleepRatioData(
                                colorGreen,
                                circleDataPercents[3] / totalSpO2Y,
                                seconds = circleDataPercents[3]
                            )
                        )
                    }

                    // Points are added even when empty, so o2ChartData always mirrors the record's
                    // SPO2 list.
                    o2Data.o2ChartData.addAll(sleepData.SPO2)

                    o2List.add(o2Data)
                }
                o2List
            }

        /**
         * Merges records that share a SLEEP_DATE into the first one seen, and then orders each
         * merged SPO2 list by time.
         */
        val summaryMapper = Function<List<SleepRp>, List<SleepRp>> { apiData ->
            val summarySleepDatas = ArrayList<SleepRp>()

            val size = apiData.size - 1

            // O(n²) scan: each item is compared against every summary kept so far. This is fine
            // for a seven-day window.
            for (i in 0..size) {
                val item = apiData[i]
                var isFound = false
                // equals on the nullable SLEEP_DATE treats two null dates as matching, so they
                // merge as well.
                for (summarySleepData in summarySleepDatas) {
                    if (summarySleepData.SLEEP_DATE.equals(item.SLEEP_DATE)) {
                        summarySleepData.DURATION += item.DURATION
                        summarySleepData.DEEP += item.DEEP
                        summarySleepData.LIGHT += item.LIGHT
                        summarySleepData.REM += item.REM
                        summarySleepData.AWAKE += item.AWAKE

                        // Merging mutates the first SleepRp in place, adding seconds and appending
                        // the later record's SPO2 points to its list.
                        summarySleepData.SPO2.addAll(item.SPO2)

                        isFound = true

                        break
                    }
                }
                // The first record for a date is kept as the same object, not a copy, so later
                // merges change the caller's instance.
                if (!isFound) {
                    summarySleepDatas.add(item)
                }
            }
            // The size check is redundant with the 0..-1 empty range, but it makes clear that
            // nothing is sorted for an empty result.
            if (summarySleepDatas.size > 0) {
                val lastIndex = summarySleepDatas.size - 1
                for (k in 0..lastIndex) {
                    val spo2Datas = summarySleepDatas[k].SPO2
                    // x must still be an ISO UTC string with a 24-hour hour field here. A null
                    // point throws at !!, and that fails the Single.
                    spo2Datas.sortWith(Comparator { data1, data2 ->
                        val t1: Long = DateTimeManager.stringToMillis(data1!!.x, "yyyy-MM-dd'T'HH:mm:ss'Z'")
                        val t2: Long = DateTimeManager.stringToMillis(data2!!.x, "yyyy-MM-dd'T'HH:mm:ss'Z'")
                        // The comparator returns -1 when t1 is later, so each list ends up newest
                        // first. For example, 02:00, 01:00 and 03:00 sort to 03:00, 02:00, 01:00.
                        if (t1 > t2) {
                            -1
                        } else if (t1 == t2) {
                            return@Comparator 0
                        } else {
                            return@Comparator 1
                        }
                    })
                }
            }
            // Returns the list of merged records in the order their dates first appeared in the
            // response.
            summarySleepDatas
        }

        /**
         * Companion copy of the duration formatter, with the same rules: under 60 minutes shows
         * M分, otherwise H時M分 with 60% unit characters. singleSleepMapper calls this copy.
         */
        fun transToDutationDisplay(totalSeconds: Int): SpannableString {
            val totalMin = totalSeconds / 60
            val min = "${Math.round((totalMin).toFloat()) % 60}"
            val hour = "${Math.round((totalSeconds / 3600).toFloat())}"

            return if (totalSeconds < 60) {
                SpannableString("${min}分").apply {
                    setSpan(RelativeSizeSpan(.6f), min.length, min.length + "分".length, 0)
                }
            } else {
                if (totalMin < 60) {
                    SpannableString("${min}分").apply {
                        setSpan(RelativeSizeSpan(.6f), min.length, min.length + "分".length, 0)
                    }
                } else {
                    SpannableString("${hour}時${min}分").apply {
                        setSpan(RelativeSizeSpan(.6f), hour.length, hour.length + "時".length, 0)
                        setSpan(
                            RelativeSizeSpan(.6f),
                            hour.length + "時".length + min.length,
                            hour.length + "時".length + min.length + "分".length,
                            0
                        )
                    }
                }
            }
        }

    }
}
