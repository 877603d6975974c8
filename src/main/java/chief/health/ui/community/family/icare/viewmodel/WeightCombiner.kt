/*
 * Packs a value/time pair and the four stats strings, read by index as max value, max time, min
 * value, min time, into EmData. The result is paired with the unchanged chart list.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.EmData
import io.reactivex.rxjava3.functions.Function3

object WeightCombiner :Function3<Pair<String,String>, Array<String>,List<ChartData>,Pair<EmData,List<ChartData>>>{
    override fun apply(
        pair: Pair<String, String>,
        strings: Array<String>,
        chartData: List<ChartData>
    ): Pair<EmData, List<ChartData>> {
        val measurementViewData=EmData(pair.first,pair.second,strings[0],strings[1],strings[2],strings[3])
        return Pair(measurementViewData,chartData)
    }
}
