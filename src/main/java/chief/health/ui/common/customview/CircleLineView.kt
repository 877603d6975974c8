/*
 * Draws concentric ring gauges from the outer edge inward, one ring per RatioData. Each ring gets
 * a full background arc in paintBase, then an arc over it sized by the item's percent in paintPri,
 * recolored per item. onMeasure fixes the center and the largest radius that fits, and onDraw
 * shrinks the box after each ring by the wider stroke plus mLineMargin. The setters only store
 * values and never call invalidate.
 */
package chief.health.ui.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import chief.health.ui.common.data.RatioData

class CircleLineView : View {
    var dp = 0f

    lateinit var paintBase: Paint
    lateinit var paintPri: Paint
    lateinit var center: PointF
    var radius: Float = 0f

    // 基准条和主要制条宽度，多条线之间的间距，
    var biggerLineWidth: Float = 0f
    /**
     * Gap in pixels between neighboring rings; ini sets it to 3 dp.
     */
    var mLineMargin: Float = 0f

    // 开始角度和最大跨度
    var startAngle: Float = 0f
    /**
     * Both are in degrees as Canvas.drawArc takes them: 0 is the three o'clock position and
     * positive sweeps go clockwise, so the defaults give full circles.
     */
    var totalAngle: Float = 0f

    private val datas: MutableList<RatioData> = mutableListOf()

    /**
     * Runs from every constructor, so the lateinit paints exist before any setter touches them.
     */
    fun ini() {
        dp = context.resources.displayMetrics.density

        mLineMargin = 3 * dp

        paintBase = Paint()
        paintBase.isAntiAlias = false
        paintBase.color = Color.rgb(238, 238, 238)
        paintBase.style = Paint.Style.STROKE
        paintBase.strokeCap = Paint.Cap.ROUND

        paintPri = Paint()
        paintPri.isAntiAlias = false
        paintPri.color = Color.BLACK
        paintPri.style = Paint.Style.STROKE
        paintPri.strokeCap = Paint.Cap.ROUND

        startAngle = 0f
        totalAngle = 360f
    }


    constructor(context: Context?) : super(context) {
        ini()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        ini()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ini()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        ini()
    }

    fun setBaseColor(color: Int) {
        paintBase.color = color
    }

    // 传入基础背景条和主要比例条的宽度
    fun setLineWidth(widthBase: Float, widthPri: Float) {
        // onDraw insets by the wider stroke, so both arcs of a ring share one oval and fit inside
        // its bounds.
        biggerLineWidth = if (widthBase > widthPri) {
            widthBase
        } else {
            widthPri
        }
        paintBase.strokeWidth = widthBase
        paintPri.strokeWidth = widthPri
    }

    fun setmLineMargin(mLineMargin: Float) {
        this.mLineMargin = mLineMargin
    }

    fun setAngle(startAngle: Float, totalAngle: Float) {
        this.startAngle = startAngle
        this.totalAngle = totalAngle
    }

    fun setDatas(newList: List<RatioData>?) {
        datas.clear()
        // A null list throws through the !!; the items are copied into datas, so later size
        // changes to newList do not reach the view.
        datas.addAll(newList!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // onDraw reads center, so a measure pass must come first; a 300 x 200 px view gives center
        // (150, 100) and radius 100.
        center = PointF()
        center.x = (measuredWidth / 2).toFloat()
        center.y = (measuredHeight / 2).toFloat()
        radius = if (measuredWidth < measuredHeight)
            (measuredWidth / 2).toFloat()
        else
            (measuredHeight / 2).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var curleft: Float = center.x - radius
        var curright: Float = center.x + radius
        var curtop: Float = center.y - radius
        var curbottom: Float = center.y + radius

        // Rings follow list order from outside in; with radius 100, stroke 10 and margin 3, the
        // first oval has radius 95 with its stroke spanning 90 to 100, and the next ring's box has
        // radius 87, leaving a 3 px gap.
        for (i in 0..datas.size - 1) {
            val data = datas[i]
            val oval = RectF(
                curleft + (biggerLineWidth) / 2,
                curtop + (biggerLineWidth) / 2,
                curright - (biggerLineWidth) / 2,
                curbottom - (biggerLineWidth) / 2,
            )

            canvas.drawArc(
                oval,
                startAngle,
                totalAngle,
                false,
                paintBase
            )

            paintPri.color = datas[i].color

            var ratio: Float
            // Percents above 1 draw the full sweep.
            ratio = if (data.percent > 1) 1f else data.percent

            canvas.drawArc(
                oval,
                startAngle,
                totalAngle * ratio,
                false,
                paintPri
            )

            // 下一圈从当前圈线条的内侧再留出间距
            curleft = oval.left + (biggerLineWidth / 2 + mLineMargin)
            curright = oval.right - (biggerLineWidth / 2 + mLineMargin)
            curtop = oval.top + (biggerLineWidth / 2 + mLineMargin)
            curbottom = oval.bottom - (biggerLineWidth / 2 + mLineMargin)

        }
    }

}
