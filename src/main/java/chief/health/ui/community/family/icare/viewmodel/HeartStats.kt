/*
 * Sorts chart points by time through ChartItem_S.swap, then keeps only the pulse subject code to
 * find the largest max and smallest min with their times. It returns four strings, which
 * HeartCombiner reads by index. As in BpChartStats, the times are the keys from getTransformHour
 * passed through utcToLocal.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.common.data.ChartItem_S
import io.reactivex.rxjava3.functions.Function
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 依時間就地排序 sdatas，再算出脈搏（1010440）的最大、最小值及其時間。
 * 回傳 4 個字串：最大值、最大值時間、最小值、最小值時間。
 */
object HeartStats : Function<List<ChartItem_S>, Array<String>> {

    override fun apply(sdatas: List<ChartItem_S>): Array<String> {
        var heartMaxVal = 0.0
        var heartMaxTime = "-"
        var heartMinVal = 0.0
        var heartMinTime = "-"

        // 依時間就地排序
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val c0: Calendar = Calendar.getInstance()
        val c1: Calendar = Calendar.getInstance()
        // Uses the same bubble ordering as BpChartStats: adjacent pairs are swapped when the first
        // is later, giving ascending time. The n outer passes make it O(n²), and empty or
        // single-item lists skip the inner loop.
        for (i in 0..sdatas.size - 1) {
            for (j in 0..sdatas.size - 2) {
                val d0: ChartItem_S = sdatas[j]
                val d1: ChartItem_S = sdatas[j + 1]
                // A key that does not match the pattern makes parse throw, and a null result fails
                // the !!.
                val t0: Date = format.parse(d0.transformHour.split("\\.").toTypedArray()[0])!!
                val t1: Date = format.parse(d1.transformHour.split("\\.").toTypedArray()[0])!!
                c0.setTime(t0)
                c1.setTime(t1)
                if (c0.getTimeInMillis() - c1.getTimeInMillis() > 0) {
                    ChartItem_S.swap(sdatas[j], sdatas[j + 1])
                }
            }
        }

        for (i in 0..sdatas.size - 1) {
            val data: ChartItem_S = sdatas.get(i)
            // 只處理脈搏
            if (data.subjectCode != 1010440) {
                continue
            }
            // Strict comparisons on time-ordered data keep the earliest time among equal extremes.
            // A max must be above 0.0 to count.
            if (data.transformMax > heartMaxVal) {
                heartMaxVal = data.transformMax
                val key = data.transformHour.split(".").toTypedArray()[0]
                heartMaxTime = DateTimeManager.utcToLocal(key, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
            }
            // A value of 0.0 marks an unset min, so the first pulse row seeds it; for example,
            // minima of 72, 65 and 68 give 65. A stored 0.0 is reseeded by the next row.
            if (heartMinVal == 0.0) {
                heartMinVal = data.transformMin
                val key = data.transformHour.split(".").toTypedArray()[0]
                heartMinTime = DateTimeManager.utcToLocal(key, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
            } else {
                if (data.transformMin < heartMinVal) {
                    heartMinVal = data.transformMin
                    val key = data.transformHour.split(".").toTypedArray()[0]
                    heartMinTime = DateTimeManager.utcToLocal(key, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                }
            }
        }

        // Unset values print as "-", and others are shown with one decimal, so 88.0 becomes
        // "88.0".
        val chart_heart_max = if (heartMaxVal == 0.0)
            "-"
        else String.format("%.1f", heartMaxVal)
        val chart_heart_min = if (heartMinVal == 0.0)
            "-"
        else String.format("%.1f", heartMinVal)

        return arrayOf(chart_heart_max, heartMaxTime, chart_heart_min, heartMinTime)
    }
}
