/*
 * Creates a line chart from a context, fills it through RecordBloodFg.setChart with one data list
 * and one color per series, then turns off touch, dragging, scaling and pinch zoom so it only
 * displays.
 */
package chief.health.ui.common.component

import android.content.Context
import chief.health.ui.common.data.ChartData
import chief.health.ui.record.bp.view.RecordBloodFg
import com.github.mikephil.charting.charts.LineChart
import androidx.compose.ui.graphics.Color

internal class LineChartFactory(
    private val listChartDatas: List<List<ChartData>>,
    private val colors: List<Color>
) : (Context) -> LineChart {
    override fun invoke(context: Context): LineChart = LineChart(context).apply {
        RecordBloodFg.setChart(context, this, listChartDatas, colors)
        setTouchEnabled(false)
        isDragEnabled = false
        setScaleEnabled(false)
        setPinchZoom(false)
    }
}
