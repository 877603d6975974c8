/*
 * Draws a row of vertical stacked bars, one per map entry, each labelled with its key beneath it
 * and scaled against the largest entry's total seconds. setDatas copies the map, and both onDraw
 * and the tap handler read it in insertion order, so a tap's slot maps to the same entry drawn
 * there. A GestureDetector gets every touch, and its single tap passes the tapped entry's list to
 * the callback set by setOnClick.
 */
package chief.health.ui.record.sleep.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import chief.health.ui.common.Common
import chief.health.ui.record.sleep.data.SleepRatioData

class BarRatioView : View {

    //dp
    private var dp = 0f

    //画笔
    private lateinit var paintPri: Paint
    private lateinit var paintText: Paint
    private var datas = LinkedHashMap<String, List<SleepRatioData>>()
    private var onClick: ((List<SleepRatioData>) -> Unit)? = null
    /**
     * The tapped slot is x divided by width times bar count, e.g. x 500 in a 1000 px view with 7
     * bars gives slot 3. A tap at the right edge is clamped to the last slot, and with no data the
     * loop never runs, so nothing is invoked.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            var clickPointer: Int = ((e.x / width) * datas.size).toInt()
            if (clickPointer >= datas.size) clickPointer = datas.size - 1
            var i = 0
            for (key in datas.keys) {
                if (i == clickPointer) {
                    onClick?.invoke(datas[key]!!)
                    break
                }
                i++
            }
            return super.onSingleTapUp(e)
        }
    })

    private var isClickable = true

    /**
     * Every constructor calls this, and it must run before onDraw because both paints are
     * lateinit; the bar stroke width set here is replaced in onDraw.
     */
    fun ini() {
        dp = Common.getDensity(context)

        paintPri = Paint()
        paintPri.isAntiAlias = false
        paintPri.color = Color.BLACK
        paintPri.style = Paint.Style.STROKE
        paintPri.strokeWidth = 8 * dp

        paintText = Paint()
        paintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paintText.isAntiAlias = false
        paintText.color = Color.rgb(155, 155, 155)
        paintText.strokeWidth = 8f
        paintText.textSize = 34f
        paintText.textAlign = Paint.Align.CENTER
    }


    /**
     * Copies the entries instead of keeping the caller's map, so later edits to that map are not
     * seen; no redraw is requested here.
     */
    fun setDatas(newList: LinkedHashMap<String, List<SleepRatioData>>?) {
        datas.clear()
        datas.putAll(newList!!)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val margin = 10 * dp
        if (datas.size > 0) {
            val fontMetircs = paintText.fontMetrics
            //文本区域的上下边距
            val bottomMargin = 10 * dp
            // Space kept at the bottom for labels: the font height plus the margin above and below
            // it.
            val textHeight = fontMetircs.bottom - fontMetircs.top + 2 * bottomMargin
            //文本基线的Y坐标
            val textY = measuredHeight - fontMetircs.bottom - bottomMargin
            //条形高度的最大值
            val chartHeight = (measuredHeight - textHeight)
            //计算条形的最大数值
            var chartTotal = 0
            // chartTotal is the largest per-key sum of seconds, so the tallest bar fills
            // chartHeight and the others scale by their share of it.
            for (key in datas.keys) {
                val total = datas[key]!!.sumBy { it.seconds }
                if (total > chartTotal) chartTotal = total
            }
            // Each slot is the width divided by the bar count, and a bar is its slot minus 10dp,
            // capped at 30dp; e.g. 1080 px, 7 bars and density 3 give 124.3, capped to 90.
            var barWidth = measuredWidth.toFloat() / datas.size - margin
            if (barWidth > 30 * dp) barWidth = 30 * dp

            //计算每个条形的实际占比
            val barRatios = HashMap<String, Float>()
            for (key in datas.keys) {
                val total = datas[key]!!.sumBy { it.seconds }
                val realPercent = total.toFloat() / chartTotal
                barRatios.put(key, realPercent)
            }
            // Bars are drawn as thick lines, so the stroke width is the bar width.
            paintPri.strokeWidth = barWidth
            //每个条形的间距
            var distance = measuredWidth.toFloat() / datas.size
            //初始X位置
            var initX = 0f + (distance / 2)

            for (key in datas.keys) {
                //初始Y位置
                var y = measuredHeight - textHeight
                // Segments stack upward from the label area, each chartHeight × bar ratio × its
                // percent; e.g. chartHeight 200, ratio 0.5 and percents 0.6 and 0.4 give 60 then
                // 40 px.
                for (data in datas[key]!!) {
                    paintPri.color = data.color
                    val endY = y - (chartHeight * (barRatios[key]!!) * data.percent)
                    canvas.drawLine(initX, y, initX, endY, paintPri)
                    y = endY
                }
                canvas.drawText(key, initX, textY, paintText);
                initX += distance
            }
        }
    }

    fun setOnClick(onClick: ((List<SleepRatioData>) -> Unit)): BarRatioView {
        this.onClick = onClick
        return this
    }

    fun getGestureDetector(): GestureDetector {
        return gestureDetector
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (isClickable) return true
        return false
    }

    fun setIsClickable(isClickable: Boolean) {
        this.isClickable = isClickable
    }

    constructor(context: Context) : super(context) {
        ini()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ini()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ini()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        ini()
    }
}
