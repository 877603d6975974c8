/*
 * Draws one colored arc segment per LightData across the upper half-circle of the view, with each
 * segment's label outside the arc, and records which segment a touch falls on. init seeds three
 * gray entries and setLights replaces them; both recompute unitAngle as totalAngle divided by the
 * entry count. onMeasure must run before onDraw or onTouchEvent, because it sets centerX, centerY
 * and radius, which both use. Angles follow the Canvas convention: 0 degrees points right and
 * negative angles go upward, so the segments run from left to right over the top.
 */
package chief.health.ui.dashboard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import chief.health.ui.dashboard.data.LightData
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class HomeArcView : View {
    companion object{
        /**
         * Sets the arc stroke width in dp, and it is also the base for the label padding in
         * onDraw.
         */
        private const val stable = 8
    }
    var mPaint: Paint? = null
    var textPaint: Paint? = null
    var mWidth //宽度
            = 0
    var mHeight //高度
            = 0
    var arcWidth: Float = 0f //圆环宽度
    var dp = 0f//尺寸转换率
    var totalAngle = 180f//圆弧总角度
    /**
     * With totalAngle 180 the segments span -180 (left) to 0 (right), across the top of the
     * center.
     */
    var startAngle = -totalAngle
    /**
     * Holds the segment under the current touch, or -1 when there is none.
     */
    var index = 0
    var centerX = 0f
    var centerY = 0f
    var unitAngle = 0f
    var radius = 0f
    private val lights: MutableList<LightData> = ArrayList()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        dp = getContext().getResources().getDisplayMetrics().density
        arcWidth =
            stable * dp  //默认圆环的宽度
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = arcWidth
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.color = Color.WHITE
        textPaint!!.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint!!.textSize = 13 * dp
        textPaint!!.textAlign = Paint.Align.CENTER

        // 预设标签卡
        lights.clear()
        lights.add(LightData("dkabio-sc-lvl", Color.GRAY, "自我保健\n指數"))
        lights.add(LightData("dkabio-bmi-lvl", Color.GRAY, "BMI"))
        lights.add(LightData("dkabio-bla-lvl", Color.GRAY, "身體年齡"))

        // With the three presets, each segment spans 180 / 3 = 60 degrees.
        unitAngle = totalAngle / lights.size
    }

    fun setLights(newList: List<LightData>?) {
        lights.clear()
        // A null list throws here. An empty list makes unitAngle infinite, but onDraw then returns
        // before drawing.
        lights.addAll(newList!!)
        unitAngle = totalAngle / lights.size
        invalidate()
    }

    /**
     * Returns the backing list itself, so callers see later changes made by setLights.
     */
    val data: List<LightData>
        get() = lights

    fun clear() {
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight
        centerX = (mWidth / 2).toFloat()
        centerY = (mHeight / 2).toFloat()
        // For example, a height of 300 px at density 2 gives 150 - 60 = 90 px.
        radius = mHeight / 2 - 30 * dp.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lights.size == 0) {
            return
        }
        // 保存原点
        val origin = PointF()
        origin.x = centerX
        origin.y = centerY
        // 背景圆环的区域（包含内边距和自定义边框宽度）
        val rect = dp * 0
        // The arc's centerline sits arcWidth inside radius. rect is always zero.
        val oval = RectF(
            centerX - radius + arcWidth + rect,
            centerY - radius + arcWidth + rect,
            centerX + radius - arcWidth - rect,
            centerY + radius - arcWidth - rect
        )
        // 设置当前起始角
        var currentStartAngle = startAngle
        // 文本行高
        val textHeight = (textPaint!!.descent() - textPaint!!.ascent()).toInt()
        // 逐段绘制圆弧及其文字
        for (index in lights.indices) {
            mPaint!!.color = lights[index].color
            // 绘制圆环的弧线，从当前角度开始绘制
            canvas.drawArc(oval, currentStartAngle + 2, unitAngle - 2, false, mPaint!!)
            // 计算文字的位置
            val padding: Float = dp * stable * 2
            // Labels move further out the further their entry is from the middle one. With three
            // entries at density 2, padding is 32, so the middle label sits 16 px beyond radius
            // and the two end labels sit 48 px beyond it.
            val distance: Float =
                (padding * abs((index - (lights.size - 1) / 2f).toDouble()) + 8 * dp).toFloat()
            // The label is anchored at the angular midpoint of its segment, for example -150
            // degrees for the first of three.
            val position = getPosition(
                origin,
                radius + distance,
                currentStartAngle + unitAngle / 2
            ) // 从中点画文字
            var str = lights[index].text
            if (str.contains("\n")) {
                // 按换行符逐行绘制
                var lines = 0
                var temp = ""
                // Splits the text on newlines by hand and draws each line one textHeight below the
                // previous line.
                for (pos in 0 until str.length) {
                    if (str[pos] == '\n') {
                        canvas.drawText(temp, position.x, position.y + textHeight * lines, textPaint!!)
                        ++lines
                        temp = ""
                        continue
                    }
                    temp += str[pos]
                }
                // Draws the text that follows the last newline, if any remains.
                if (temp.isNotEmpty()) {
                    canvas.drawText(temp, position.x, position.y + textHeight * lines, textPaint!!)
                }
            } else {
                canvas.drawText(str, position.x, position.y, textPaint!!)
            }
            currentStartAngle += unitAngle
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                val radians = atan2((y - centerY).toDouble(), (x - centerX).toDouble())
                // atan2 returns values from -180 to 180, so a touch above the center gives a
                // negative angle that lines up with the segment ranges. A touch straight above the
                // center gives -90, which falls in -120..-60, so index becomes 1 when there are
                // three segments.
                val degrees = Math.toDegrees(radians).toFloat() % 360
                index = -1
                for (i in lights.indices) {
                    when {
                        (startAngle + unitAngle * i) <= degrees &&
                                (startAngle + unitAngle * (i + 1)) >= degrees -> {
                            // Neighboring segments share a boundary angle, and the break gives
                            // that angle to the lower index.
                            index = i
                            break
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                index = -1
                invalidate()
                return true
            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * 获取圆上某角度的点
     * @param origin 圆心
     */
    private fun getPosition(
        origin: PointF,
        radius: Float,
        angle: Float
    ): PointF {
        // Converts polar coordinates to a point. Because y grows downward, negative angles land
        // above the origin.
        return PointF(
            (origin.x + radius * cos(Math.toRadians(angle.toDouble()))).toFloat(),
            (origin.y + radius * sin(Math.toRadians(angle.toDouble()))).toFloat()
        )
    }
}
