/*
 * Normalises chart groups to exactly two entries. The first two are kept, any beyond them are
 * dropped, and missing ones are filled with empty lists; for example, one group in gives [group,
 * empty]. As a result, indexes 0 and 1 always exist for later steps.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import io.reactivex.rxjava3.functions.Function

/**
 * 取前兩組圖表資料，不足的部分以空清單補上。
 */
object BpChartPairs : Function<List<List<ChartData>>, List<List<ChartData>>> {

    override fun apply(datas: List<List<ChartData>>): List<List<ChartData>> {
        val checkList: MutableList<List<ChartData>> = mutableListOf()
        if (datas.size > 0) {
            checkList.add(datas.get(0))
        } else {
            checkList.add(mutableListOf())
        }
        if (datas.size > 1) {
            checkList.add(datas.get(1))
        } else {
            checkList.add(mutableListOf())
        }
        return checkList
    }
}
