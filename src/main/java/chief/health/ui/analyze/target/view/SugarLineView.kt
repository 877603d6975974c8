/*
 * Draws a vertical gauge: a light background bar, a colored segment rising from its bottom to the
 * value's position within min..max, and beside it the rounded value with a tinted triangle.
 * setLineAtLeft puts the bar on one side of the center and the label on the other. The setters
 * only store fields and do not request a redraw. The color comes from the raw value, not from its
 * position in the range.
 */
package chief.health.ui.analyze.target.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import chief.health.R
import chief.health.ui.common.Common

class SugarLineView : View {
    lateinit var paint: Paint
    lateinit var imgPaint: Paint
    var dp = 0f
    /**
     * -1 means no value; onDraw then draws only the background bar.
     */
    private var value =
        -1f
    var lineWidth = 0f
    /**
     * onDraw divides by max - min, so the range must not be empty.
     */
    var max = 0f
    var min = 0f
    private var isLineAtLeft = true
    constructor(context: Context?) : super(context) {
        ini()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        ini()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        ini()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes) {
        ini()
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 初始化
     */
    fun ini() {
        dp = Common.getDensity(context)
        paint = Paint()
        paint.isAntiAlias = false
        paint.style = Paint.Style.FILL
        paint.textSize = 10 * dp
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.create(
            Typeface.DEFAULT,
            Typeface.BOLD
        )
        lineWidth = 5 * dp
        imgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        imgPaint.isFilterBitmap = true
        imgPaint.isDither = true
    }

    fun setLineAtLeft(
        lineAtLeft: Boolean
    ) {
        isLineAtLeft = lineAtLeft
    }

    fun setValue(value: Float) {
        this.value = value
    }

    /**
     * The maximum comes first in the argument order.
     */
    fun setRange(max: Float, min: Float) {
        this.max = max
        this.min = min
    }

    /**
     * Color of the full-height background bar that the highlight is drawn over.
     */
    var baseColor: Int =
        Color.rgb(0xee, 0xee, 0xee)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 15 dp margin above and below the bar; drawHeight is the bar length that is left.
        val topInterval = 15 * dp
        val drawHeight =
            measuredHeight -
                    paddingTop -
                    paddingBottom -
                    2 * topInterval
        paint.strokeCap = Paint.Cap.SQUARE
        paint.color = baseColor
        paint.strokeWidth = 8 * dp
        val baseLineX: Float
        val textX: Float
        // Bar and label are each offset by the 8 dp stroke width from the center. For example,
        // with width 200 px and dp 2 the bar is at x 84 and the label at x 116 when the line is at
        // left.
        if (isLineAtLeft) {
            baseLineX = (measuredWidth / 2 - paint.strokeWidth)
            textX = (measuredWidth / 2 + paint.strokeWidth)
        } else {
            baseLineX = (measuredWidth / 2 + paint.strokeWidth)
            textX = (measuredWidth / 2 - paint.strokeWidth)
        }
        canvas.drawLine(
            baseLineX,
            topInterval,
            baseLineX,
            topInterval + drawHeight,
            paint
        )

        // 画当前第一个点的位置
        if (value != -1f) {
            var percent =
                (value - min) / (max - min)
            if (percent < 0) percent = 0f
            if (percent > 1) percent = 1f
            // Thresholds apply to the raw value. The same color goes to paint for the segment and
            // label, and as an SRC_IN filter on imgPaint, so the arrow bitmap is tinted with it.
            if (value < 81) {
                paint.color = Color.rgb(80, 227, 194)
                imgPaint.colorFilter = PorterDuffColorFilter(
                    Color.rgb(80, 227, 194),
                    PorterDuff.Mode.SRC_IN
                )
            } else if (value < 181) {
                paint.color = Color.rgb(26, 174, 185)
                imgPaint.colorFilter = PorterDuffColorFilter(
                    Color.rgb(26, 174, 185),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                paint.color = Color.rgb(208, 2, 27)
                imgPaint.colorFilter = PorterDuffColorFilter(
                    Color.rgb(208, 2, 27),
                    PorterDuff.Mode.SRC_IN
                )
            }

            // 当前值高亮线条
            if (percent > 0) {
                // Runs from the value's position down to the bar's bottom. It is skipped at 0, so
                // no square-capped stub is drawn for a value at or below min.
                canvas.drawLine(
                    baseLineX,
                    (topInterval + (1 - percent) * drawHeight).toFloat(),
                    baseLineX,
                    (topInterval + (1 - percent) * drawHeight).toFloat() + drawHeight * percent,
                    paint
                )
            }
            paint.strokeCap = Paint.Cap.SQUARE
            // Y coordinate of the top of the highlight; the label and arrow are placed relative to
            // it.
            val x_temp = topInterval + (1 - percent) * drawHeight
            paint.strokeCap = Paint.Cap.ROUND
            paint.strokeCap = Paint.Cap.SQUARE


            // 绘制高亮值和指示箭头
            paint.strokeWidth = 3 * dp
            // Label baseline sits 4 dp above the value's position, on the label side.
            canvas.drawText(
                "" + Math.round(value),
                textX,
                x_temp - 4 * dp,
                paint
            )

            // Decoded and scaled to 6 dp square on every draw, then centered on the value's
            // position under the label.
            val bitmap = Common.getBitmapBySource(
                context,
                R.drawable.icon_tri_up
            )
            val arrow = Bitmap.createScaledBitmap(
                bitmap,
                Math.round(6 * dp),
                Math.round(6 * dp),
                true
            )
            canvas.drawBitmap(
                arrow,
                null,
                RectF(
                    (textX - arrow.width / 2),
                    (x_temp - arrow.height / 2),
                    (textX + arrow.width / 2),
                    (x_temp + arrow.height / 2)
                ),
                imgPaint
            )
        }
    }
}
