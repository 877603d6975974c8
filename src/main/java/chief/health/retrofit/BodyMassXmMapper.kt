/*
 * Unwraps the monthly body-mass bar-chart series, a list of lists, from the response's Data entry,
 * throwing when it is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.common.data.ChartData

import io.reactivex.rxjava3.functions.Function

// 体质指数 月 柱状图
internal object BodyMassXmMapper : Function< Map<String, List<List<ChartData>>>, List<List<ChartData>> > {

    override fun apply(it: Map<String, List<List<ChartData>>>): List<List<ChartData>> = it["Data"]!!

}
