/*
 * Draws records as coloured arcs laid end to end around a full or partial ring, starting at
 * startAngle and spanning up to totalAngle degrees, with an optional background arc behind them.
 * onMeasure sets the centre and radius that onDraw uses, so drawing depends on a measure pass
 * having run. Every constructor builds the paints through ini, and the setters restyle them.
 */
package chief.health.ui.record.sleep.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import chief.health.ui.record.sleep.data.SleepRatioData
import java.lang.Math.signum

class CircleRatioView : View {

    //dp
    var dp = 0f

    //画笔
    lateinit var paintPri: Paint
    //背景线条画笔
    lateinit var paintBgLine: Paint

    var startAngle = 0f
    var totalAngle = 360f
    private val datas = ArrayList<SleepRatioData>()

    lateinit var center: PointF
    var radius = 0f

    //内间距
    var lineMargin = 0f

    constructor(context: Context) : super(context) {
        ini()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ini()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ini()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        ini()
    }

    fun setBgLineStrokeWidth(width: Float, color: Int) {
        paintBgLine.strokeWidth = width
        paintBgLine.color = color
    }

    fun setMainLineStrokeWidth(width: Float) {
        paintPri.strokeWidth = width
    }

    fun setMainLineCapStyle(cap: Paint.Cap) {
        paintPri.strokeCap = cap
    }

    /**
     * The background stroke starts at zero width, which makes onDraw skip the background arc until
     * setBgLineStrokeWidth gives it a width.
     */
    fun ini() {
        dp = context.resources.displayMetrics.density
        paintPri = Paint()
        paintPri.isAntiAlias = false
        paintPri.color = Color.BLACK
        paintPri.style = Paint.Style.STROKE
        paintPri.strokeCap = Paint.Cap.ROUND
        paintPri.strokeWidth = 8 * dp


        paintBgLine = Paint()
        paintBgLine.isAntiAlias = false
        paintBgLine.color = Color.BLACK
        paintBgLine.style = Paint.Style.STROKE
        paintBgLine.strokeCap = Paint.Cap.ROUND
        paintBgLine.strokeWidth = 0 * dp
    }

    fun setAngle(startAngle: Float, totalAngle: Float) {
        this.startAngle = startAngle
        this.totalAngle = totalAngle
    }

    fun setDatas(newList: List<SleepRatioData>) {
        datas.clear()
        datas.addAll(newList)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        center = PointF()
        center.x = (measuredWidth / 2).toFloat()
        center.y = (measuredHeight / 2).toFloat()
        // The radius is half the smaller side so the circle fits the view; e.g. 300×200 px gives
        // centre (150, 100) and radius 100.
        radius = if (measuredWidth < measuredHeight) (measuredWidth / 2).toFloat() else (measuredHeight / 2).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Arcs are inset by half the stroke width so the stroke stays inside the view; with no
        // background, half the main stroke width is used instead.
        var lineWidth = paintBgLine.strokeWidth / 2
        if (lineWidth > 0) {
            val bgRect = RectF(center.x - radius + lineWidth, center.y - radius + lineWidth,
                    center.x + radius - lineWidth, center.y + radius - lineWidth)
            canvas.drawArc(bgRect, startAngle, totalAngle, false, paintBgLine)
        } else lineWidth = paintPri.strokeWidth / 2

        if (datas.size > 0) {
            val mainRect = RectF(center.x - radius + lineWidth, center.y - radius + lineWidth,
                    center.x + radius - lineWidth, center.y + radius - lineWidth)

            // Each record with seconds above zero is counted for a gap of 2% of totalAngle, and
            // the angle left over is shared out by percent.
            val angleMargin = totalAngle * 0.02f

            //统计需要绘制的记录数
            var drawRecordCount = 0
            for (i in datas.indices) {
                if (datas[i].seconds > 0) drawRecordCount += 1
            }

            //总角度减去间距的总和
            val realTotalAngle = totalAngle - (angleMargin * drawRecordCount)

            // Example: totalAngle 360 with three counted records gives gaps of 7.2 and
            // realTotalAngle 338.4; a record at 0.5 sweeps 169.2 starting 3.6 past the current
            // angle, and the next start moves on by 176.4.
            var rSartAngle = startAngle

            for (i in datas.indices) {
                paintPri.color = datas[i].color

                // Percent is capped at 1, and records at zero or below are skipped, so they draw
                // no arc and leave the start angle unchanged.
                var p = datas[i].percent
                if (p > 1f) p = 1f
                if (p > 0) {
                    if (!signum(p.toDouble()).equals(0)) {
                        var sweep = realTotalAngle * p
                        if (sweep < 0) sweep = totalAngle * 0.001f
                        canvas.drawArc(mainRect, rSartAngle + angleMargin / 2, sweep, false, paintPri)
                        rSartAngle += sweep + angleMargin
                    }
                }
            }
        }
    }
}
