/*
 * Wraps the HeartLatest pair and the four HeartStats strings into one EmData, in the order rate,
 * time, max, max time, min, min time. It returns that EmData together with the unchanged chart
 * list. Both input shapes are read by fixed position, so their producers and this combiner must
 * change together.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.EmData
import io.reactivex.rxjava3.functions.Function3
import kotlin.Pair

/**
 * 把最新心率、統計字串與圖表資料組成 EmData，連同圖表回傳。
 */
object HeartCombiner : Function3<
    kotlin.Pair<String, String>,
    Array<String>,
    List<ChartData>,
    kotlin.Pair<EmData, List<ChartData>>> {

    override fun apply(
        pair: kotlin.Pair<String, String>,
        strings: Array<String>,
        chartData: List<ChartData>
    ): kotlin.Pair<EmData, List<ChartData>> {
        val emdata: EmData =
            EmData(pair.first, pair.second, strings[0], strings[1], strings[2], strings[3])
        return Pair<EmData, List<ChartData>>(emdata, chartData)
    }
}
