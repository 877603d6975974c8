/*
 * Holds one family member's latest health readings with their dates, plus per-day raw series, and
 * derives display data from them. `itemOrder` turns a stored JSON order string into the list of
 * cards to show. `sleepBarData` turns the daily sleep records into stacked-bar segments keyed by a
 * month/day label. The companion helpers format seconds as hour/minute text and build pie-chart
 * slices from one day's sleep items. Both sleep paths select values by the fixed `sleep_type`
 * names "duration", "deep", "light", "rem" and "awake", and divide each stage by "duration" to get
 * its ratio.
 */
package chief.health.ui.community.family.main.data

import chief.health.manager.DateTimeManager
import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.FamilyMemberRp
import chief.health.ui.record.sleep.data.SleepRatioData
import chief.health.ui.record.sleep.viewmodel.SleepViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.util.Calendar

data class FamilyData3000Rp(
    val steps: Int?,
    val sum_cal: Int?,
    val dp: Int?,
    val sp: Int?,
    val bs: Int?,
    val temp: Double?,
    val spo2: Double?,
    val hr: Int?,
    val sleep: Int?,
    val raw_data: RawData?,
    val health_data_order: String?,
    val pic: String,
    val nick_name: String,
    val steps_date: String,
    val cal_date: String,
    val hr_date: String,
    val sp_date: String,
    val bs_date: String,
    val temp_date: String,
    val spo2_date: String,
    val sleep_date: String
) {

    /**
     * Computed on each access. A null or empty stored order, or one that contains "dp" or "sp",
     * falls back to `FamilyMemberRp.defaultOrderString`. Otherwise the stored order is kept, but
     * only entries that also appear in the default list survive.
     */
    val itemOrder: List<String>
        get() {
            if (health_data_order.isNullOrEmpty()) return FamilyMemberRp.defaultOrderString

            // `health_data_order` is expected to be a JSON array of strings, parsed through a
            // `TypeToken` so Gson yields a `List<String>`.
            val order: List<String> = Gson().fromJson(
                health_data_order,
                    object : TypeToken<List<String>>() {}.type
            )
            // A single "dp" or "sp" entry makes the getter discard the whole stored order, not
            // just that entry.
            order.forEachIndexed { index, it ->
                when (it) {
                    "dp", "sp" ->
                        return FamilyMemberRp.defaultOrderString
                }
            }
            // For example, a stored order of ["hr", "x", "steps"] yields ["hr", "steps"] when both
            // are in the default list. The stored sequence is kept as it is, not re-sorted to the
            // default.
            return order.filter { FamilyMemberRp.defaultOrderString.contains(it) }.toMutableList()
    }

    /**
     * Rebuilt on every access. Without `raw_data` the result is an empty map. Otherwise there is
     * one entry per sleep date, inserted in sorted key order, and the `LinkedHashMap` keeps that
     * order for the chart.
     */
    val sleepBarData: LinkedHashMap<String, List<SleepRatioData>>
        get() {
            val sleepChartData = linkedMapOf<String, List<SleepRatioData>>()
            val calendar = Calendar.getInstance()
            // String keys sort lexicographically. For zero-padded yyyy-MM-dd keys, that order is
            // also chronological.
            raw_data?.sleep?.toSortedMap()?.forEach { (date, list) ->
                // the last item of each sleep type wins
                val durationY = list.lastOrNull { it.sleep_type == "duration" }?.y ?: 0
                val deepY = list.lastOrNull { it.sleep_type == "deep" }?.y ?: 0
                val lightY = list.lastOrNull { it.sleep_type == "light" }?.y ?: 0
                val awakeY = list.lastOrNull { it.sleep_type == "awake" }?.y ?: 0
                val remY = list.lastOrNull { it.sleep_type == "rem" }?.y ?: 0
                // When only a total is recorded, the day gets one gray segment covering the whole
                // bar. For example, duration 28800 with every stage at 0 gives a single segment
                // with ratio 1 and duration 28800.
                val isDurationOnly =
                    durationY > 0 && deepY == 0 && lightY == 0 && remY == 0 && awakeY == 0
                val data = arrayListOf<SleepRatioData>()
                if (isDurationOnly) {
                    data.add(
                        SleepRatioData(
                            color = SleepViewModel.colorGray,
                            percent = 1F,
                            seconds = durationY,
                            date = date
                        )
                    )
                } else {
                    // Segments are added in the order deep, light, REM, awake. Each ratio is the
                    // stage's value over duration; for example, deep 7200 with duration 28800
                    // gives 0.25. The ratios are not normalised, so they need not sum to 1.
                    data.add(
                        SleepRatioData(
                            color = SleepViewModel.colorPurpleDeep,
                            percent = when {
                                // A duration of 0 would make the division meaningless, so this
                                // case falls back to ratio 0 while still keeping the stage's own
                                // duration.
                                0 < durationY -> (deepY.toFloat() / durationY.toFloat())
                                else -> 0F
                            },
                            seconds = deepY,
                            date = date
                        )
                    )
                    data.add(
                        SleepRatioData(
                            color = SleepViewModel.colorPurpleLight,
                            percent = when {
                                0 < durationY -> (lightY.toFloat() / durationY.toFloat())
                                else -> 0F
                            },
                            seconds = lightY,
                            date = date
                        )
                    )
                    data.add(
                        SleepRatioData(
                            color = SleepViewModel.colorGreen,
                            percent = when {
                                0 < durationY -> (remY.toFloat() / durationY.toFloat())
                                else -> 0F
                            },
                            seconds = remY,
                            date = date
                        )
                    )
                    data.add(
                        SleepRatioData(
                            color = SleepViewModel.colorYellow,
                            percent = when {
                                0 < durationY -> (awakeY.toFloat() / durationY.toFloat())
                                else -> 0F
                            },
                            seconds = awakeY,
                            date = date
                        )
                    )
                }

                // The yyyy-MM-dd key is parsed to millis and re-rendered as an "M/d" label. The
                // Calendar and Instant steps pass the same millis straight through.
                calendar.timeInMillis = DateTimeManager.stringToMillis(date, "yyyy-MM-dd")
                val instant = Instant.ofEpochMilli(calendar.timeInMillis)
                sleepChartData[DateTimeManager.getTimeString(instant.toEpochMilli(), "M/d")] =
                    data
            }
            return sleepChartData
        }

    /**
     * Per-metric series for the chart screens. `sleep` maps a yyyy-MM-dd date string to that day's
     * typed sleep values.
     */
    class RawData(
        val steps: List<ChartData>,
        val sum_cal: List<ChartData>,
        val dp: List<ChartData>,
        val sp: List<ChartData>,
        val bs: List<ChartData>,
        val temp: List<ChartData>,
        val spo2: List<ChartData>,
        val hr: List<ChartData>,
        val sleep: Map<String, List<RawSleepItem>>
    ) {
        /**
         * One sleep value. `y` is read as the amount for the stage named by `sleep_type`.
         */
        class RawSleepItem(
            val y: Int,
            val sleep_type: String
        )
    }

    companion object {
        /**
         * Splits the seconds into hours, minutes and leftover seconds. Any leftover second rounds
         * the minute up; for example, 3725 gives 1 hour, 2 minutes and 5 seconds, which becomes
         * "1時3分". Likewise 59 gives "1分" and 0 gives "0分".
         */
        fun secondsToDisplayText(seconds: Int): String {
            return try {
                val minsec = (seconds % 60)
                val totalMin = (seconds / 60) + (if (0 < minsec) 1 else 0)
                val hr = (totalMin / 60)
                val min = (totalMin % 60)
                when {
                    0 < hr -> "${hr}時${min}分"
                    else -> "${min}分"
                }
            } catch (e: NumberFormatException) {
                "0分"
            }
        }

        /**
         * Builds slices for one day. Unlike `sleepBarData`, it takes the first item of each type
         * (via `find`), has no duration-only gray case, and sets no date. A missing type counts as
         * 0.
         */
        fun getCirculeRatio(list: List<RawData.RawSleepItem>): List<SleepRatioData> {
            val result = arrayListOf<SleepRatioData>()
            val total: Float = list.find { d -> d.sleep_type == "duration" }?.y?.toFloat() ?: 0F
            val light: Int = list.find { d -> d.sleep_type == "light" }?.y ?: 0
            val deep: Int = list.find { d -> d.sleep_type == "deep" }?.y ?: 0
            val rem: Int = list.find { d -> d.sleep_type == "rem" }?.y ?: 0
            val awake: Int = list.find { d -> d.sleep_type == "awake" }?.y ?: 0
            // DEEP
            result.add(
                SleepRatioData(
                    color = SleepViewModel.colorPurpleDeep,
                    percent = when {
                        0F < total -> deep.toFloat() / total
                        else -> 0F
                    },
                    seconds = deep
                )
            )
            // LIGHT
            result.add(
                SleepRatioData(
                    color = SleepViewModel.colorPurpleLight,
                    percent = when {
                        0F < total -> light.toFloat() / total
                        else -> 0F
                    },
                    seconds = light
                )
            )
            // REM
            result.add(
                SleepRatioData(
                    color = SleepViewModel.colorGreen,
                    percent = when {
                        0F < total -> rem.toFloat() / total
                        else -> 0F
                    },
                    seconds = rem
                )
            )
            // AWAKE
            result.add(
                SleepRatioData(
                    color = SleepViewModel.colorYellow,
                    percent = when {
                        0F < total -> awake.toFloat() / total
                        else -> 0F
                    },
                    seconds = awake
                )
            )
            // Always four slices, in the order deep, light, REM, awake. With no positive
            // "duration" item, every ratio is 0.
            return result
        }
    }
}
