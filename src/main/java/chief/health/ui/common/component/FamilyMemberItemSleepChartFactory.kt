/*
 * Builds the factory lambda that AndroidView calls to create a BarRatioView, fill it with the
 * given sleep ratio map and make it non-clickable.
 */
package chief.health.ui.common.component

import android.content.Context
import chief.health.ui.record.sleep.data.SleepRatioData
import chief.health.ui.record.sleep.view.BarRatioView
import java.util.LinkedHashMap

/**
 * 睡眠图表工厂：创建BarRatioView实例，设置图表数据并配置视图属性
 * @param chartDataMap 图表数据
 */
@Suppress("unused")
fun FamilyMemberItemSleepChartFactory(chartDataMap: LinkedHashMap<String, MutableList<SleepRatioData>>): (context: Context) -> BarRatioView = { context ->
    BarRatioView(context).apply {
        // 传递数据给 BarRatioView
        setDatas(LinkedHashMap<String, List<SleepRatioData>>(chartDataMap))
        // Requests a redraw once the data has been set.
        invalidate()
        // Turns off clicks so the chart only displays data.
        setIsClickable(false)
    }
}
