/*
 * Returns the first chart group, or a new empty list when there is none, so the combiner always
 * receives a list. Any later groups are ignored.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import io.reactivex.rxjava3.functions.Function

/**
 * 取第一組圖表資料，沒有時回傳空清單。
 */
object HeartChartFirst : Function<List<List<ChartData>>, List<ChartData>> {

    override fun apply(datas: List<List<ChartData>>): List<ChartData> {
        return when {
            datas.size > 0 -> datas.get(0)
            else -> ArrayList()
        }
    }
}
