/*
 * Draws a ring of colored arcs, one per RatioData entry, each covering its percent (capped at 1)
 * of totalAngle and laid end to end from startAngle. By default the ring starts at the top (-90)
 * and spans the full 360 degrees. setDatas and setAngle only store values and do not request a
 * redraw. onMeasure must run before onDraw, because it sets center (lateinit) and radius, which
 * onDraw reads.
 */
package chief.health.ui.record.food.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import chief.health.ui.common.Common
import chief.health.ui.common.data.RatioData

class FoodCircleView : View {

    private var startAngle = 0f
    private var totalAngle = 0f

    private lateinit var paintPri: Paint
    private var dp : Float = 0f

    private lateinit var center : PointF

    private var radius = 0f

    private val datas = mutableListOf<RatioData>()

    private var lineMargin : Float = 0f

    constructor(context: Context) : super(context) {
        ini()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ini()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ini()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        ini()
    }

    fun ini(){

        dp = Common.getDensity(context)

        lineMargin = dp * 2

        paintPri = Paint()
        paintPri.isAntiAlias = false
        paintPri.color = Color.BLACK
        paintPri.style = Paint.Style.STROKE
        paintPri.strokeCap = Paint.Cap.ROUND
        // The stroke is 8dp wide. onDraw insets the arc rectangle by half of this so the stroke
        // stays inside the view.
        paintPri.strokeWidth = 8 * dp

        startAngle = -90f
        totalAngle = 360f
    }

    fun setAngle(startAngle : Float , totalAngle : Float){
        this.startAngle = startAngle
        this.totalAngle = totalAngle
    }

    fun setDatas(newList : List<RatioData>){
        datas.clear()
        datas.addAll(newList)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        center = PointF()
        center.x = (measuredWidth / 2).toFloat()
        center.y = (measuredHeight / 2).toFloat()
        // The radius is half the smaller side. For example, a 200x120 view gives a radius of 60.
        radius = if (measuredWidth < measuredHeight) {
            (measuredWidth / 2).toFloat()
        } else {
            (measuredHeight / 2).toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each edge is pulled in by strokeWidth/2, so the ring's outer edge touches the view
        // bounds. With dp 2 the stroke is 16 and the inset is 8.
        val area = RectF(
            center.x - radius + paintPri.strokeWidth / 2,
            center.y - radius + paintPri.strokeWidth / 2,
            center.x + radius - paintPri.strokeWidth / 2,
            center.y + radius - paintPri.strokeWidth / 2)

        var sweepAngle : Float
        var lastAngle = startAngle
        for(data in 0 until datas.size){
            paintPri.color = datas[data].color
            var ratio = datas[data].percent
            // Percents above 1 are clamped to 1. Zero or negative percents are skipped by the next
            // check and do not advance the angle.
            ratio = if(ratio > 1f) 1f else ratio

            if(ratio > 0){
                sweepAngle = totalAngle * (ratio )
                // The drawn arc is shortened by strokeWidth/2 - strokeWidth/7, which leaves a gap
                // before the next arc. With a stroke of 16 and a ratio of 0.25 over 360, the arc
                // draws 90 - 5.71 = 84.29 degrees, while lastAngle still advances the full 90.
                sweepAngle -= paintPri.strokeWidth/2 - paintPri.strokeWidth/7
                canvas.drawArc(area, lastAngle, sweepAngle, false, paintPri)
                lastAngle += totalAngle * (ratio )
            }
        }
    }
}
