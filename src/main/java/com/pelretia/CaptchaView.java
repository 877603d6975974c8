/*
 * Draws a numeric captcha as a custom View. The constructor reads styled attributes, generates the
 * digits and prepares the paints, and onMeasure sizes the view from the measured text width.
 * onDraw stores the view size in static fields and renders the bitmap once through renderCode,
 * which reads those fields. A touch down regenerates both the code and the bitmap. Because the
 * size fields are static, every instance renders with the size of whichever instance was drawn
 * last.
 */
package com.pelretia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvazo.mhbsdk.R;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 验证码控件，可以定制验证码个数，干扰点，干扰线，字号大小，画布背景
 *
 * @attr ref com.calvazo.mhbsdk.R.styleable#ValidationCode_BackGround
 * @attr ref com.calvazo.mhbsdk.R.styleable#ValidationCode_CodeCount
 * @attr ref com.calvazo.mhbsdk.R.styleable#ValidationCode_CodeTextSize
 * @attr ref com.calvazo.mhbsdk.R.styleable#ValidationCode_LineNumber
 * @attr ref com.calvazo.mhbsdk.R.styleable#ValidationCode_PointNumber
 */
public class CaptchaView extends View {

	/**
	 * 验证码的个数
	 */
	public int codeCount;
	/**
	 * 描画气氛的干扰点个数
	 */
	private int pointNumber;
	/**
	 * 线的个数
	 */
	private int lineNumber;
	/**
	 * 验证码文字的大小
	 */
	private float textSize;
	/**
	 * 验证码的背景颜色
	 */
	private int backgroundColor;
	/**
	 * 验证码字符串值
	 */
	public String code;

	/**
	 * 验证码的宽度
	 */
	private static int canvasWidth;
	/**
	 * 验证码的高度
	 */
	private static int canvasHeight;
	private Paint textPaint, pointPaint, linePaint, redPaint;
	/**
	 * Shared by all instances and used for colours, angles and noise positions; the digits
	 * themselves come from a separate SecureRandom in generateCode.
	 */
	private static Random random = new Random();
	/**
	 * Width of the code string at textSize, measured once for the code generated in the
	 * constructor; it drives both the measured size and the spacing between characters.
	 */
	private float textWidth;
	public Bitmap bitmap = null; //验证码画布

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	public CaptchaView(Context context) {
		this(context, null);
	}

	/**
	 * 构造方法, 可以通过在layout文件中设置控件属性参数值
	 *
	 * @param context 上下文
	 * @param attrs   用于显示验证码的自定义属性
	 */
	public CaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With null attrs from the one-argument constructor, each getter falls back to its given
		// default: 4 digits, 100 points, 2 lines, 20px text and a white background.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ValidationCode);
		codeCount = typedArray.getInteger(R.styleable.ValidationCode_CodeCount, 4);

		pointNumber = typedArray.getInteger(R.styleable.ValidationCode_PointNumber, 100);
		lineNumber = typedArray.getInteger(R.styleable.ValidationCode_LineNumber, 2);
		textSize = typedArray.getDimension(R.styleable.ValidationCode_CodeTextSize, 20f);
		backgroundColor = typedArray.getColor(R.styleable.ValidationCode_BackGround, Color.WHITE);
		// Recycling must come after every read, because the TypedArray is returned for reuse.
		typedArray.recycle();

		code = generateCode(codeCount);

		textPaint = new Paint();
		textPaint.setStrokeWidth(3f);
		textPaint.setTextSize(textSize);

		pointPaint = new Paint();
		pointPaint.setStrokeWidth(4f);
		pointPaint.setStrokeCap(Cap.ROUND);

		linePaint = new Paint();
		linePaint.setStrokeWidth(5);
		linePaint.setColor(Color.GRAY);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeCap(Cap.ROUND);

		redPaint = new Paint();
		redPaint.setColor(Color.RED);

		// Measured after setTextSize, so the width reflects the configured size rather than the
		// paint default.
		textWidth = textPaint.measureText(code);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode;
		int size;

		mode = MeasureSpec.getMode(widthMeasureSpec);
		size = MeasureSpec.getSize(widthMeasureSpec);
		// Desired size is twice the text width by two thirds of the text width, e.g. 48 gives 96
		// by 32; EXACTLY takes the parent size, AT_MOST caps at it, UNSPECIFIED keeps the desired
		// value.
		int dwidth = (int) (textWidth * 2);
		if (mode != MeasureSpec.EXACTLY) {
			if (mode == MeasureSpec.AT_MOST) {
				dwidth = Math.min(dwidth, size);
			}
		} else {
			dwidth = size;
		}
		mode = MeasureSpec.getMode(heightMeasureSpec);
		size = MeasureSpec.getSize(heightMeasureSpec);
		int dheight = (int) (textWidth / 1.5f);
		if (mode != MeasureSpec.EXACTLY) {
			if (mode == MeasureSpec.AT_MOST) {
				dheight = Math.min(dheight, size);
			}
		} else {
			dheight = size;

		}
		setMeasuredDimension(dwidth, dheight);
	}

	/**
	 * 生成验证码字符串值
	 *
	 * @param count 验证码字符的个数
	 * @return 指定个数的验证码字符串值
	 */
	public static String generateCode(int count) {
		// Each character is a digit 0-9, so count 4 yields a four-digit string and count 0 or less
		// yields an empty string.
		String validateCode = "";
		Random rnd = new SecureRandom();
		for (int i = 0; i < count; i++) {
			int v = rnd.nextInt(10);
			validateCode += String.valueOf(v);
		}
		return validateCode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// These assignments must happen before renderCode, which sizes the bitmap and the noise
		// ranges from them.
		canvasHeight = getHeight();
		canvasWidth = getWidth();
		// Renders only on the first draw; later draws reuse the bitmap until a touch replaces it.
		if (bitmap == null) {
			bitmap = this.renderCode();
		}
		canvas.drawBitmap(bitmap, 0, 0, redPaint);
	}

	/**
	 * 绘制干扰点
	 *
	 * @param canvas 画布
	 * @param paint  画笔
	 */
	private static void drawRandomPoint(Canvas canvas, Paint paint) {
		// The +10 offsets put each point in x 10..width+9 and y 10..height+9.
		PointF p = new PointF(random.nextInt(canvasWidth) + 10, random.nextInt(canvasHeight) + 10);
		canvas.drawPoint(p.x, p.y, paint);
	}

	/**
	 * 绘制干扰线
	 *
	 * @param canvas 画布
	 * @param paint  画笔
	 */
	private static void drawRandomLine(Canvas canvas, Paint paint) {
		canvas.drawLine(random.nextInt(canvasWidth), random.nextInt(canvasHeight), random.nextInt(canvasWidth), random.nextInt(canvasHeight), paint);
	}

	/**
	 * 绘制一个验证码图片bitmap
	 *
	 * @return 验证码图片
	 */
	public final Bitmap renderCode() {
		// Frees the previous bitmap before a new one is made, so callers must replace their
		// reference with the returned bitmap, as onTouchEvent does.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			this.bitmap = null;
		}

		// Both static sizes must be positive, so this needs a prior onDraw; a zero size makes
		// createBitmap throw.
		Bitmap bp = Bitmap.createBitmap(canvasWidth, canvasHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bp);
		canvas.drawColor(backgroundColor);

		// The baseline sits at two thirds of the height, e.g. 40 for a height of 60.
		float indexY = (canvasHeight << 1) / 3f;
		// Average character width, spread by a factor of 1.6: a textWidth of 48 over 4 digits
		// gives 12, placing the digits at x 30, 49.2, 68.4 and 87.6.
		float fontWidth = textWidth / code.length();
		int startX = 30;

		for (int i = 1; i <= code.length(); i++) {
			// nextInt(15) gives 0..14 and the sign flips half the time, so each digit is turned by
			// -14 to 14 degrees about the view centre.
			int randomDeg = random.nextInt(15);//角度，15°以内
			if (random.nextInt(2) != 1) {
				randomDeg = 0 - randomDeg;
			}
			// Saving and restoring around each digit keeps one rotation from adding to the next.
			canvas.save();//保存当前画布
			canvas.rotate(randomDeg, canvasWidth / 2, canvasHeight / 2);//随机旋转字符串文本的角度
			// Each channel is 20..219, so the colours avoid both pure black and pure white.
			textPaint.setARGB(0xff, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
			String codeDraw = String.valueOf(code.charAt(i - 1));
			canvas.drawText(codeDraw, startX + (i - 1) * fontWidth * 1.6f, indexY, textPaint);
			canvas.restore();//恢复之前保存的画布
		}

		//添加随机点
		for (int i = 0; i < pointNumber; i++) {
			pointPaint.setARGB(0xff, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
			drawRandomPoint(canvas, pointPaint);
		}

		//添加随机线
		for (int i = 0; i < lineNumber; i++) {
			linePaint.setARGB(0xff, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
			drawRandomLine(canvas, linePaint);
		}

		canvas.save();
		return bp;
	}

	/**
	 * 触摸刷新当前验证码
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A new code is rendered into a new bitmap (recycling the old one), and invalidate
				// triggers onDraw, which draws it because bitmap is no longer null.
				code = generateCode(codeCount);
				bitmap = this.renderCode();
				this.invalidate();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
