// Stands in for the ruler picker widget com.qindachang.widget.RulerView (no registry serves it):
// a horizontal scale between min and max in steps; dragging moves the value and tells the listener.
package com.qindachang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerView extends View {
  public interface OnValueChangeListener {
    void onValueChange(float value);
  }

  private static final float TICK_PX = 12f;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float value, min, max = 100f, step = 1f, lastX;
  private OnValueChangeListener listener;

  public RulerView(Context context) {
    super(context);
  }

  public RulerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setValue(float selector, float min, float max, float step) {
    this.min = min;
    this.max = max;
    this.step = step;
    this.value = Math.max(min, Math.min(max, selector));
    invalidate();
  }

  public float getValue() {
    return value;
  }

  public void setOnValueChangeListener(OnValueChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      lastX = event.getX();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      int ticks = (int) ((lastX - event.getX()) / TICK_PX);
      if (ticks != 0) {
        lastX -= ticks * TICK_PX;
        float v = Math.max(min, Math.min(max, Math.round((value + ticks * step) / step) * step));
        if (v != value) {
          value = v;
          invalidate();
          if (listener != null) listener.onValueChange(value);
        }
      }
    }
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float mid = getWidth() / 2f;
    int h = getHeight();
    for (int i = (int) (-mid / TICK_PX); i <= mid / TICK_PX; i++) {
      float v = value + i * step;
      if (v < min || v > max) continue;
      long n = Math.round(v / step);
      canvas.drawLine(mid + i * TICK_PX, 0, mid + i * TICK_PX, n % 10 == 0 ? h / 2f : h / 4f, paint);
    }
    paint.setStrokeWidth(3f);
    canvas.drawLine(mid, 0, mid, h, paint);
    paint.setStrokeWidth(0f);
  }
}
