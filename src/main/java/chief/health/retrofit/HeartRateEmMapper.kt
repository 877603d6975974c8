/*
 * Unwraps the month's heart-rate line-chart points from the response's Data entry, throwing when
 * that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.common.data.ChartItem_S

import io.reactivex.rxjava3.functions.Function

// 本月心率折线图
internal object HeartRateEmMapper : Function< Map<String, List<ChartItem_S>>, List<ChartItem_S> > {

    override fun apply(it: Map<String, List<ChartItem_S>>): List<ChartItem_S> = it["Data"]!!

}
