/*
 * Merges three upstream results into one view state, in the shape RxJava zip or combineLatest
 * expects. The value/time pair and the four stats strings fill EmData, and the chart list passes
 * through unchanged.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.EmData
import io.reactivex.rxjava3.functions.Function3

object TemperatureCombiner : Function3<Pair<String,String>, Array<String>,List<ChartData>,Pair<EmData,List<ChartData>>> {
    override fun apply(
        pair: Pair<String, String>,
        strings: Array<String>,
        chartData: List<ChartData>
    ): Pair<EmData, List<ChartData>> {
        val measurementViewData=EmData(pair.first,pair.second,strings[0],strings[1],strings[2],strings[3])
        return Pair(measurementViewData,chartData)
    }
}
