/*
 * Collects multi-day blood oxygen figures: lowest, average and highest as nullable text, plus
 * chart points and one list item per day.
 */
package chief.health.ui.record.sleep.data

import chief.health.ui.common.data.ChartData
import java.io.Serializable

/**
 * 血氧多日数据
 */
class MutilO2Data : Serializable {
    //    最低
    var lowSpO2: String? = null

    //    平均
    var avgSpO2: String? = null

    //    最高
    var highSpO2: String? = null

    var o2ChartData: MutableList<ChartData> = ArrayList()

    var daysO2List: List<SleepAdapterItemData> = ArrayList()
}
