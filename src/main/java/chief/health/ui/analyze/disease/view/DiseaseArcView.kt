/*
 * Draws a semicircular gauge on the bottom edge of the view: ten arc segments running over the top
 * from left to right, the first five in the red colour and the last five in the green one, with
 * tick labels from 0 to 2 in steps of 0.2. A filled half-disc sits at the centre, under a
 * triangular pointer whose angle follows the number in value, which is also printed in large white
 * type. init sets up the paints once, and onMeasure fixes the centre and radius that onDraw uses
 * on every redraw.
 */
package chief.health.ui.analyze.disease.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import chief.health.R
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.common.Common

import java.text.DecimalFormat
import kotlin.math.cos
import kotlin.math.sin

class DiseaseArcView:View {
    var dp = 0f

    //圆圈宽度
    var arcWidth = 0f
    /**
     * The paints are nullable, but every constructor calls init, which assigns all of them, so the
     * !! reads in onDraw depend on init having run first.
     */
    var mPaint: Paint? = null
    var miniPaint: Paint? = null
    var trianglePaint: Paint? = null
    var textPaint: Paint? = null
    var bigTextPaint: Paint? = null
    var mWidth = 0
    var wHeight = 0
    var totalAngle: Float = 180F  //圆弧总共跨越的角度

    var startAngle: Float = -180F  //圆弧起始角度

    var radius: Float = 0f   //圆弧的半径

    var centerX: Float = 0f  //圆心X轴坐标

    var centerY: Float = 0f  //圆心Y轴坐标

    /**
     * Angle of one segment. init sets it to totalAngle / 10, which is 18 degrees with the
     * defaults.
     */
    var unitAngle: Float = 0f

    var value="0"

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
        // 获取屏幕密度
        dp = Common.getDensity(context)
        //圆圈宽
        arcWidth = 8*dp

        //画笔初始化为抗锯齿
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.setStyle(Paint.Style.STROKE)
        mPaint!!.setStrokeWidth(arcWidth)

        //画笔初始化为抗锯齿
        miniPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        miniPaint!!.style = Paint.Style.FILL
        miniPaint!!.strokeWidth = arcWidth
        miniPaint!!.color=  context.resources.getColor(R.color.colorPrimary)

        //画笔初始化为抗锯齿
        trianglePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trianglePaint!!.style = Paint.Style.FILL
        trianglePaint!!.color=  context.resources.getColor(R.color.colorPrimary)

        //画笔初始化为抗锯齿
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.color = Color.rgb(0xcc, 0xcc, 0xcc)
        textPaint!!.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)  //为画笔设置粗体字体
        textPaint!!.textSize = 13 * dp
        textPaint!!.textAlign = Paint.Align.CENTER


        //画笔初始化为抗锯齿
        bigTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bigTextPaint!!.color=  Color.WHITE
        bigTextPaint!!.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)  //为画笔设置粗体字体
        bigTextPaint!!.textSize = 28 * dp
        bigTextPaint!!.textAlign = Paint.Align.CENTER

        unitAngle=totalAngle/10

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        wHeight = measuredHeight
        centerX = (mWidth / 2).toFloat() // 获取圆心的x坐标
        centerY = wHeight.toFloat() // height是整个view的高度,获取圆心的Y坐标
        val offset = 30 * dp
        // 如果是较宽的view, 则使用height , 较窄的view 则使用width , 为了能让圆弧在各个屏幕尺寸都能适配,
        // 这里的半径, 全部是根据height和width中的较小值来计算的
        radius = if ((mWidth / 2 > wHeight)) {
            wHeight - offset
        } else {
            mWidth / 2 - offset
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center=  PointF(centerX,centerY)

        //圆环外壳
        val width=    0* dp
        // The stroke is centred on this oval, which is inset by arcWidth, so the ring runs at
        // radius - arcWidth and the labels at radius + 6 dp fall outside it.
        val oval = RectF(
            centerX - radius + arcWidth + width,
            centerY - radius + arcWidth + width,
            centerX + radius - arcWidth - width,
            centerY + radius - arcWidth - width
        )

        // Bounds for the 50 dp filled half-disc behind the pointer.
        val r=50F
        val  miniOval=  RectF(
            centerX - r * dp,
            centerY - r * dp,
            centerX + r * dp,
            centerY + r * dp
        )

        var start=startAngle
        val myFormatInt=   DecimalFormat("#.#")//保留一位小数
        val textHeight = textPaint!!.descent() - textPaint!!.ascent()
        val tOffset = 6*dp

        // Android arcs measure 0 degrees at three o'clock and grow clockwise, so starting at -180
        // and adding 18 each pass walks over the top from left to right.
        for(i in 0..9){
            if(i<5){
                mPaint!!.color= AnalyzeViewModel.lightColorRed
            }else{
                mPaint!!.color= AnalyzeViewModel.lightColorGreen
            }
            // Each segment starts 2 degrees late and sweeps 16 degrees, which leaves a 2-degree
            // gap before the next one; e.g. segment 0 covers -178 to -162.
            val of=2f      //角度偏量
            val sweepAngle= unitAngle - of
            canvas.drawArc(
                oval,
                start+ of,
                sweepAngle ,   //角度
                false,
                mPaint!!
            )
            // The tick label sits at the segment's start angle, just outside the ring.
            var textPostion = getPosition(
                center,
                radius + tOffset,
                start  //角度
            )
            // 0.2 * i is rounded to one decimal, so 0.2 * 3 = 0.6000000000000001 prints as 0.6,
            // and i = 0 prints as 0.
            var text=myFormatInt.format(0.2*i)
            canvas.drawText(
                text,
                textPostion.x,
                textPostion.y ,
                textPaint!!
            )

            start+= unitAngle

        }


        // After the loop, start is 0 degrees, the right end. That end needs the closing label 2,
        // which no segment start supplies.
        var textPostion = getPosition(
            center,
            radius + tOffset,
            start  //角度
        )
        var text=myFormatInt.format(2.0)
        canvas.drawText(
            text,
            textPostion.x,
            textPostion.y  ,
            textPaint!!
        )


        // useCenter = true fills a pie wedge, so the 180-degree sweep becomes a solid half-disc.
        canvas.drawArc(
            miniOval,
            startAngle,
            totalAngle,   //角度
            true,
            miniPaint!!
        )

        //三角形
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        val triangleHalfBase = 5f
        // The triangle's 10 dp base lies flat across the centre, and the tip point is added after
        // it.
        path.moveTo(center.x-triangleHalfBase * dp, center.y)
        path.lineTo(center.x+triangleHalfBase * dp, center.y)
        var degrees_a=value.toDouble()
        // The value maps linearly onto the half-circle as angle = -180 + 180 * value / 2, so 0
        // points left, 1 straight up and 2 right. The tip stops 30 dp inside radius.
        val textPostion2 = getPosition(
            center,
            radius - 30*dp,
            startAngle+ (totalAngle*degrees_a/2).toFloat()
        )
        path.lineTo(textPostion2.x, textPostion2.y)
        canvas.drawPath(path, trianglePaint!!)

        canvas.drawText(
            value,
            center.x,
            center.y - 10 * dp,
            bigTextPaint!!
        )

    }

    /**
     * Converts an angle and distance from center into view coordinates; because y grows downward,
     * negative angles land above the centre.
     */
    private fun getPosition(center: PointF, radius: Float, angle: Float): PointF {
        return PointF(
            (center.x + radius * cos(Math.toRadians(angle.toDouble()))).toFloat(),
            (center.y + radius * sin(Math.toRadians(angle.toDouble()))).toFloat()
        )

    }

    /**
     * Stores the string that onDraw parses and prints, and returns the view itself so the call can
     * be chained.
     */
    fun setValue(newValue: String): DiseaseArcView? {
        this.value = newValue
        return this;
    }
}
