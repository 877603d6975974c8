/*
 * Draws a horizontal bar split into colored sections and, when a value is set, marks where that
 * value falls on it with the rounded number, a short tick and a small triangle bitmap. Callers
 * pass section colors, boundary values and the value through the setters. The setters only store
 * the data and do not request a redraw. onDraw maps boundary values linearly onto the usable width
 * and paints the sections in two passes, so that only the outer ends of the bar come out rounded.
 */
package chief.health.ui.analyze.target.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import chief.health.R
import chief.health.ui.common.Common
import kotlin.math.roundToInt

class LineView : View {
    /**
     * Screen density from Common.getDensity; every size below is multiplied by it so sizes are
     * given in density-independent units.
     */
    private var dp = 0f
    private var value = 0f
    private var lineWidth = 0f
    private lateinit var paint: Paint
    private lateinit var imgPaint: Paint
    private var sectionColor: MutableList<Int> =
        ArrayList()
    /**
     * Section i spans separates[i] to separates[i + 1], so onDraw needs exactly one more boundary
     * than there are colors, for example four boundaries for three colors.
     */
    private var separates: MutableList<Float> =
        ArrayList()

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
     * Called by every constructor so the paints and density exist before the first onDraw.
     */
    fun ini() {
        dp = Common.getDensity(context)
        paint = Paint()
        paint.isAntiAlias = false
        paint.style = Paint.Style.FILL
        paint.textSize = 12 * dp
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

    fun setValue(value: Float) {
        this.value = value
    }

    fun setSeparates(separates: MutableList<Float>) {
        this.separates = separates
    }

    fun setSectionColor(sectionColor: MutableList<Int>) {
        this.sectionColor = sectionColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no colors there is nothing to draw, and returning here also skips reading
        // separates, which may still be empty.
        if (sectionColor.size == 0) return
        val leftWidth = 10 * dp
        // Width left after padding and a 10 dp margin on each side; sections start at x =
        // leftWidth.
        val canvasWidth =
            measuredWidth - paddingLeft - paddingRight - leftWidth * 2
        val totalDis =
            separates[separates.size - 1] - separates[0]

        // 第一遍绘制 绘制圆角
        paint.strokeCap = Paint.Cap.ROUND
        var startX = leftWidth
        // Round caps reach 4 dp past each end, so the outer ends of the bar come out rounded and
        // inner joins overlap the neighboring color. For example, separates [0, 50, 100] over 300
        // px give each section 150 px.
        for (i in sectionColor.indices) {
            val dis =
                (separates[i + 1] - separates[i]) / totalDis * canvasWidth
            paint.color = sectionColor[i]
            paint.strokeWidth = 8 * dp
            canvas.drawLine(
                startX,
                (measuredHeight / 2).toFloat(),
                startX + dis,
                (measuredHeight / 2).toFloat(),
                paint
            )
            startX += dis
        }

        // 第二遍绘制直角线条
        paint.strokeCap = Paint.Cap.SQUARE
        startX = leftWidth
        for (i in sectionColor.indices) {
            val dis =
                canvasWidth * ((separates[i + 1] - separates[i]) / totalDis)
            paint.color = sectionColor[i]
            paint.strokeWidth = 8 * dp
            // Only inner sections are repainted with square caps, which gives the joins straight
            // edges while leaving the rounded outer ends from the first pass.
            if (i != 0 && i != sectionColor.size - 1) {
                canvas.drawLine(
                    startX,
                    (measuredHeight / 2).toFloat(),
                    startX + dis,
                    (measuredHeight / 2).toFloat(),
                    paint
                )
            }
            startX += dis
        }

        // 画当前第一个点的位置
        if (value != NONE) {
            var percent =
                (value - separates[0]) / (totalDis)
            // Clamping keeps the marker on the bar: with boundaries 0 to 100, a value of 130 gives
            // 1.3, clamped to 1 and drawn at the right end, while the label still reads 130.
            if (percent < 0) percent = 0f
            if (percent > 1) percent = 1f
            val x: Float = leftWidth + percent * canvasWidth
            paint.color = Color.BLACK
            paint.strokeWidth = 3 * dp
            // Label baseline sits 14 dp above the bar's center, and the tick below runs from 6 dp
            // above to 3 dp below it.
            canvas.drawText(
                "" + value.roundToInt(),
                x,
                (measuredHeight / 2 - 14 * dp).toFloat(),
                paint
            )
            paint.strokeWidth = 2 * dp
            canvas.drawLine(
                x,
                (measuredHeight / 2 - 6 * dp).toFloat(),
                x,
                (measuredHeight / 2 + 3 * dp).toFloat(),
                paint
            )
            // The bitmap is decoded and scaled to 6 dp square on every draw, then centered 10 dp
            // above the bar, between the label and the tick.
            val arrow =
                Common.getBitmapBySource(context, R.drawable.icon_tri)
            val scaledArrow = Bitmap.createScaledBitmap(
                arrow, Math.round(6 * dp), Math.round(6 * dp),
                true
            )
            canvas.drawBitmap(
                scaledArrow,
                null,
                RectF(
                    (x - scaledArrow.width / 2),
                    measuredHeight / 2 - 10 * dp - scaledArrow.height / 2,
                    (x + scaledArrow.width / 2),
                    measuredHeight / 2 - 10 * dp + scaledArrow.height / 2
                ),
                imgPaint
            )
        }
    }

    companion object {
        /**
         * Sentinel for no value; onDraw draws no marker while value equals it.
         */
        const val NONE = -1f
    }
}
