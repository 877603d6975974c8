/*
 * Unwraps the monthly body-temperature bar-chart series, a list of lists, from the response's Data
 * entry, throwing when it is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.common.data.ChartData

import io.reactivex.rxjava3.functions.Function

// 体温 月 柱状图
internal object BodyTemperatureXmMapper : Function< Map<String, List<List<ChartData>>>, List<List<ChartData>> > {

    override fun apply(it: Map<String, List<List<ChartData>>>): List<List<ChartData>> = it["Data"]!!

}
