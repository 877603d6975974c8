/*
 * Zips the BpLatestSummary array, the BpChartStats array and the chart groups into one systolic
 * EmData, one diastolic EmData and the charts. It relies on fixed positions: in the latest array,
 * 0 is systolic, 1 is diastolic and 2 is the time; in the stats array, 0 to 3 are systolic and 4
 * to 7 are diastolic.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.EmData
import io.reactivex.rxjava3.functions.Function3

/**
 * 把最新血壓、統計字串與圖表資料組成收縮壓與舒張壓兩個 EmData，連同圖表回傳。
 */
object BpCombiner : Function3<
    Array<String>,
    Array<String>,
    List<List<ChartData>>,
    Triple<EmData, EmData, List<List<ChartData>>>> {

    override fun apply(
        bpstringArr: Array<String>,
        strings: Array<String>,
        chartData: List<List<ChartData>>
    ): Triple<EmData, EmData, List<List<ChartData>>> {
        val sbpData: EmData =
            EmData(
                bpstringArr.get(0),
                bpstringArr.get(2),
                strings.get(0),
                strings.get(1),
                strings.get(2),
                strings.get(3)
            )
        // The diastolic card reuses the same time string as the systolic card, because both values
        // come from the one latest reading.
        val dbpData: EmData =
            EmData(
                bpstringArr.get(1),
                bpstringArr.get(2),
                strings.get(4),
                strings.get(5),
                strings.get(6),
                strings.get(7)
            )
        return Triple<EmData, EmData, List<List<ChartData>>>(sbpData, dbpData, chartData)
    }
}
