/*
 * Draws a horizontal bar split into colored sections, with a black marker showing where value
 * falls between min and max. Sections are equal when no percents are set; otherwise each spans its
 * percent of the bar length, and both layouts put lineMargin after every section. The marker is
 * clamped to the bar, the value text sits above it, and optional gray 0 to 1 labels share that
 * baseline.
 */
package chief.health.ui.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import java.text.DecimalFormat

class LinePointView : View {
    var lineWidth = 0f

    var lineMargin = 0f

    var paint: Paint? = null
    var dp = 0f //dp的比例

    var isShowValue = true
    var isShowLength = false
    var max = 0.0
    var min = 0.0
    var value = 0.0

    private var sectionColor: MutableList<Int> = mutableListOf()
    private var sectionPercent: MutableList<Float> = mutableListOf()

    constructor(context: Context?) : super(context) {
        ini()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        ini()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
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

    fun ini() {
        dp = context.resources.displayMetrics.density
        paint = Paint()
        paint!!.isAntiAlias = false

        paint!!.style = Paint.Style.FILL
        paint!!.textSize = 12 * dp
        paint!!.textAlign = Paint.Align.CENTER
        paint!!.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        lineWidth = 5 * dp
        lineMargin = 3 * dp
    }

    fun setValueAndRange(value: Double, max: Double, min: Double) {
        this.value = value
        this.max = max
        this.min = min
    }

    fun setSectionColor(sectionColor: MutableList<Int>) {
        this.sectionColor = sectionColor
    }

    /**
     * Fractions of the bar length, indexed in step with sectionColor; a non-empty list needs at
     * least as many entries as sectionColor, or onDraw indexes past its end.
     */
    fun setSectionPercent(sectionPercents: MutableList<Float>) {
        this.sectionPercent = sectionPercents
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 如果没有数据不需要进行画图
        if (sectionColor.size == 0)
            return

        // The bar starts 10 dp in and ends 10 dp short of the width minus horizontal padding.
        var left = 10 * dp
        var right = (measuredWidth - paddingLeft - paddingRight).toFloat() - 10 * dp
        // 这一部分的长度
        val len = (right - left)

        val sectionWidth: Float // 平均长度

        if (sectionPercent.size == 0) {
            // 区域按颜色数平分
            sectionWidth = (len - lineMargin * sectionColor.size) / sectionColor.size
            for (i in 0..sectionColor.size - 1) {
                paint!!.color = sectionColor[i]
                paint!!.strokeWidth = 9 * dp

                canvas.drawLine(
                    left,
                    (measuredHeight / 2).toFloat(),
                    left + sectionWidth,
                    (measuredHeight / 2).toFloat(),
                    paint!!,
                )

                left += sectionWidth + lineMargin
            }
        } else {
            for (i in 0..sectionColor.size - 1) {
                paint!!.color = sectionColor[i]
                paint!!.strokeWidth = 9 * dp

                // Section i spans sectionPercent[i] * len, and each gap adds lineMargin on top, so
                // percents totaling 1 end at right plus the gaps.
                canvas.drawLine(
                    left,
                    (measuredHeight / 2).toFloat(),
                    left + sectionPercent[i] * len,
                    (measuredHeight / 2).toFloat(),
                    paint!!,
                )

                left += sectionPercent[i] * len + lineMargin
            }
        }

        // 绘制当前的位置

        left = 10 * dp
        // Example: value 75 with min 50 and max 150 gives ratio 0.25, a quarter of len from the
        // bar's start.
        val ratio = (value - min).toFloat() / (max - min).toFloat()

        // 显示值的限制在整个横条的范围之内
        val ratioReal = if (ratio < 0) 0f else if (ratio > 1) 1f else ratio

        paint!!.color = Color.BLACK
        paint!!.strokeWidth = 3 * dp
        // The text is centered on the marker because textAlign is CENTER; value uses Kotlin's
        // Double formatting, such as 75.0.
        if (isShowValue) {
            canvas.drawText(
                "" + value,
                left + ratioReal * len,
                measuredHeight / 2 - 14 * dp,
                paint!!,
            )
        }

        // A 3 dp wide tick, 20 dp tall, centered on the bar's midline.
        canvas.drawLine(
            left + ratioReal * len,
            (measuredHeight / 2 - 10 * dp),
            left + ratioReal * len,
            (measuredHeight / 2 + 10 * dp),
            paint!!,
        )

        if (isShowLength) {
            // 绘制0-1的值
            paint!!.color = Color.rgb(204, 204, 204) // 灰色
            paint!!.strokeWidth = 2 * dp

            val df = DecimalFormat("#.#")
            var i = 0.0f
            // Steps by 0.1 as a Float, labeling each tenth from 0 to 1 with at most one decimal,
            // at the same height as the value text.
            while (i < 1.1) {
                canvas.drawText(
                    df.format(i.toDouble()),
                    left + len * i,
                    measuredHeight / 2 - 14 * dp,
                    paint!!,
                )

                i += 0.1f
            }
        }
    }
}
