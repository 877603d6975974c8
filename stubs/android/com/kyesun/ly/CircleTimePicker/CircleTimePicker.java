/*
 * Stand-in for the circle time picker library's view (served by no registry), written from its
 * callers: a ring with a start and an end handle; angles run 0..720 over 24 hours, 0 at the top,
 * clockwise. A touch moves the nearer handle to the touched angle and tells the listener.
 */
package com.kyesun.ly.CircleTimePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kyesun.ly.CircleTimePicker.callback.OnCirclePickerTimeChangedListener;

public class CircleTimePicker extends View {
    private float start;
    private float end;
    private OnCirclePickerTimeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12f);
    }

    public void setOnTimerChangeListener(OnCirclePickerTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setInitialTime(float start, float end) {
        this.start = start;
        this.end = end;
        invalidate();
    }

    public void setInitialTime(int start, int end) {
        setInitialTime((float) start, (float) end);
    }

    /** The touched point's angle in 0..720 units, 0 at the top, clockwise. */
    private float angleOf(float x, float y) {
        double deg = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        return (float) (((deg + 360) % 360) * 2);
    }

    private static float distance(float a, float b) {
        float d = Math.abs(a - b) % 720;
        return Math.min(d, 720 - d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float angle = angleOf(event.getX(), event.getY());
            boolean moveStart = distance(angle, start) <= distance(angle, end);
            if (moveStart) start = angle; else end = angle;
            invalidate();
            if (listener != null) {
                if (moveStart) listener.startTimeChanged(start, end); else listener.endTimeChanged(start, end);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 16f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
        drawHandle(canvas, cx, cy, r, start, Color.BLUE);
        drawHandle(canvas, cx, cy, r, end, Color.rgb(255, 160, 0));
    }

    private void drawHandle(Canvas canvas, float cx, float cy, float r, float angle, int color) {
        double rad = Math.toRadians(angle / 2);
        paint.setColor(color);
        canvas.drawCircle(cx + (float) (r * Math.sin(rad)), cy - (float) (r * Math.cos(rad)), 14f, paint);
    }
}
