/*
 * Sorts chart points by time, then scans the systolic and diastolic subject codes to find each
 * one's largest max and smallest min, along with the time each occurred. It returns eight strings
 * in this order: systolic max, its time, systolic min, its time, diastolic max, its time,
 * diastolic min, its time. The sort works on the caller's items through ChartItem_S.swap, so the
 * input is changed for anyone else holding it. BpCombiner reads the returned array by fixed index,
 * so the order must stay as it is.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.common.data.ChartItem_S
import io.reactivex.rxjava3.functions.Function
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 依時間就地排序 sdatas，再算出收縮壓（1010170）與舒張壓（1010160）的最大、最小值及其時間。
 * 回傳 8 個字串：收縮壓最大/時間、最小/時間，舒張壓最大/時間、最小/時間。
 */
object BpChartStats : Function<List<ChartItem_S>, Array<String>> {

    override fun apply(sdatas: List<ChartItem_S>): Array<String> {
        // Zero doubles as "not yet seen". Maxima start at 0.0, so only positive values register,
        // and a min of 0.0 means the next matching row seeds it.
        var bpSbpMaxVal = 0.0; var bpSbpMaxTime = "-"
        var bpSbpMinVal = 0.0; var bpSbpMinTime = "-"
        var bpDbpMaxVal = 0.0; var bpDbpMaxTime = "-"
        var bpDbpMinVal = 0.0; var bpDbpMinTime = "-"

        // Both timestamps are parsed with this pattern in the default time zone. The two Calendars
        // are reused for every comparison and serve only to get millisecond values.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val c0: Calendar = Calendar.getInstance()
        val c1: Calendar = Calendar.getInstance()
        // This is a bubble pass: n outer passes over adjacent pairs, which is O(n²). When the
        // earlier item's time is later, the pair is passed to swap, giving ascending time order. A
        // list of 0 or 1 items leaves the inner range empty.
        for (i in 0..sdatas.size - 1) {
            for (j in 0..sdatas.size - 2) {
                val d0: ChartItem_S = sdatas[j]
                val d1: ChartItem_S = sdatas[j + 1]
                // Parsing must succeed: a key that does not match the pattern makes parse throw,
                // and a null result makes !! throw.
                val t0: Date = format.parse(d0.transformHour.split("\\.").toTypedArray()[0])!!
                val t1: Date = format.parse(d1.transformHour.split("\\.").toTypedArray()[0])!!
                c0.setTime(t0)
                c1.setTime(t1)
                if (c0.getTimeInMillis() - c1.getTimeInMillis() > 0) {
                    ChartItem_S.swap(sdatas[j], sdatas[j + 1])
                }
            }
        }

        // Because the scan runs in ascending time order with strict comparisons, the earliest time
        // is kept among equal extremes.
        for (i in 0..sdatas.size - 1) {
            val data: ChartItem_S = sdatas.get(i)
            when (data.subjectCode) {
                1010170 -> {
                    // For example, maxima of 130, 145 and 145 in time order give 145 with the
                    // second point's time.
                    if (data.transformMax > bpSbpMaxVal) {
                        bpSbpMaxVal = data.transformMax
                        val key = data.transformHour.split(".").toTypedArray()[0]
                        // The time key goes through DateTimeManager.utcToLocal with the same
                        // pattern in and out, so the result keeps the yyyy-MM-dd HH:mm:ss shape.
                        bpSbpMaxTime = DateTimeManager.utcToLocal(
                            key,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    }
                    // For example, minima of 118, 109 and 112 first seed 118, then drop to 109. A
                    // stored min of exactly 0.0 would be reseeded by the next row.
                    if (bpSbpMinVal == 0.0) {
                        bpSbpMinVal = data.transformMin
                        val key = data.transformHour.split(".").toTypedArray()[0]
                        bpSbpMinTime = DateTimeManager.utcToLocal(
                            key,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    } else {
                        if (data.transformMin < bpSbpMinVal) {
                            bpSbpMinVal = data.transformMin
                            val key = data.transformHour.split(".").toTypedArray()[0]
                            bpSbpMinTime = DateTimeManager.utcToLocal(
                                key,
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    }
                }
                // Diastolic points follow the same max and seeded-min rules as the systolic
                // branch, but write into their own four variables.
                1010160 -> {
                    if (data.transformMax > bpDbpMaxVal) {
                        bpDbpMaxVal = data.transformMax
                        val key = data.transformHour.split(".").toTypedArray()[0]
                        bpDbpMaxTime = DateTimeManager.utcToLocal(
                            key,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    }
                    if (bpDbpMinVal == 0.0) {
                        bpDbpMinVal = data.transformMin
                        val key = data.transformHour.split(".").toTypedArray()[0]
                        bpDbpMinTime = DateTimeManager.utcToLocal(
                            key,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    } else {
                        if (data.transformMin < bpDbpMinVal) {
                            bpDbpMinVal = data.transformMin
                            val key = data.transformHour.split(".").toTypedArray()[0]
                            bpDbpMinTime = DateTimeManager.utcToLocal(
                                key,
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                    }
                }
                else -> {}
            }
        }

        // Values are formatted with one decimal under the default locale, so 145.0 becomes
        // "145.0". An unset 0.0 becomes "-", and its time is also still "-".
        val chart_bp_sbp_max = if (bpSbpMaxVal == 0.0)
            "-"
        else String.format("%.1f", bpSbpMaxVal)
        val chart_bp_sbp_min = if (bpSbpMinVal == 0.0)
            "-"
        else String.format("%.1f", bpSbpMinVal)
        val chart_bp_dbp_max = if (bpDbpMaxVal == 0.0)
            "-"
        else String.format("%.1f", bpDbpMaxVal)
        val chart_bp_dbp_min = if (bpDbpMinVal == 0.0)
            "-"
        else String.format("%.1f", bpDbpMinVal)

        return arrayOf(
            chart_bp_sbp_max, bpSbpMaxTime,
            chart_bp_sbp_min, bpSbpMinTime,
            chart_bp_dbp_max, bpDbpMaxTime,
            chart_bp_dbp_min, bpDbpMinTime
        )
    }
}
