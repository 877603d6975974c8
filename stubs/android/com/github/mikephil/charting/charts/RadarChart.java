// Stands in for MPAndroidChart's radar (spider web) chart view (library served only by JitPack):
// draws the web (rings by the y axis label count) unless turned off, then each data set as a
// polygon over as many spokes as it has values, scaled to the y axis range (else the largest value),
// filled where the set asks for it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import java.util.List;

public class RadarChart extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Description description = new Description();
  private final Legend legend = new Legend();
  private final XAxis xAxis = new XAxis();
  private final YAxis yAxis = new YAxis();
  private boolean rotationEnabled = true, drawWeb = true;
  private int webAlpha = 150, webColor = 0xFF7A7A7A, webColorInner = 0xFF7A7A7A;
  private RadarData data;

  public RadarChart(Context context) {
    super(context);
  }

  public RadarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Description getDescription() {
    return description;
  }

  public Legend getLegend() {
    return legend;
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getYAxis() {
    return yAxis;
  }

  public void setWebAlpha(int alpha) {
    webAlpha = alpha;
  }

  public void setWebColor(int color) {
    webColor = color;
  }

  public void setWebColorInner(int color) {
    webColorInner = color;
  }

  public void setDrawWeb(boolean enabled) {
    drawWeb = enabled;
  }

  public void setRotationEnabled(boolean enabled) {
    rotationEnabled = enabled;
  }

  public RadarData getData() {
    return data;
  }

  public void setData(RadarData data) {
    this.data = data;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (data == null) return;
    float max = 0f;
    for (RadarDataSet set : data.getDataSets()) for (RadarEntry e : set.getEntries()) max = Math.max(max, e.getY());
    float min = Float.isNaN(yAxis.getAxisMinimum()) ? 0f : yAxis.getAxisMinimum();
    if (!Float.isNaN(yAxis.getAxisMaximum())) max = yAxis.getAxisMaximum();
    if (max <= min) max = min + 1f;
    float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
    // The web is drawn as rings with no spokes, and no labels, legend or description are drawn,
    // where the library draws web lines along its spokes; rotation by touch is not handled, so
    // setRotationEnabled has no effect.
    if (drawWeb) {
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor((webColorInner & 0xFFFFFF) | (webAlpha << 24));
      for (int k = 1; k < yAxis.getLabelCount(); k++) canvas.drawCircle(cx, cy, r * k / (yAxis.getLabelCount() - 1), paint);
      paint.setColor((webColor & 0xFFFFFF) | (webAlpha << 24));
      canvas.drawCircle(cx, cy, r, paint);
    }
    for (RadarDataSet set : data.getDataSets()) {
      List<RadarEntry> e = set.getEntries();
      if (e.isEmpty()) continue;
      Path path = new Path();
      for (int i = 0; i < e.size(); i++) {
        double a = -Math.PI / 2 + 2 * Math.PI * i / e.size();
        float d = r * (e.get(i).getY() - min) / (max - min), x = cx + (float) (d * Math.cos(a)), y = cy + (float) (d * Math.sin(a));
        if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
      }
      path.close();
      if (set.isDrawFilledEnabled()) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((set.getFillColor() & 0xFFFFFF) | (set.getFillAlpha() << 24));
        canvas.drawPath(path, paint);
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(set.getColor());
      canvas.drawPath(path, paint);
    }
  }
}
