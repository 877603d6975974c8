/*
 * Unwraps the monthly meal-time blood-glucose bar-chart series from the response's Data entry,
 * throwing when that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.common.data.ChartData

import io.reactivex.rxjava3.functions.Function

// 餐时 血糖 月柱状图
internal object BloodGlucoseMealTimeXmMapper : Function< Map<String, List<List<ChartData>>>, List<List<ChartData>> > {

    override fun apply(it: Map<String, List<List<ChartData>>>): List<List<ChartData>> = it["Data"]!!

}
