// Stands in for the line chart view of the MPAndroidChart library (served only by JitPack, not
// here): holds one or more series of values over shared x labels and draws them as coloured
// lines with dots, scaled to the view; or a LineData whose sets it draws as polylines; plus the
// interaction switches its callers turn off; its legend, description and axes; a selection
// listener that highlightValue calls with the chosen point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends a plain View rather than the library's chart base and handles no touch, so the touch,
 * drag, scale and pinch switches are only stored.
 */
public class LineChart extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private List<String> labels = new ArrayList<>();
  private List<float[]> series = new ArrayList<>();
  private int[] colors = new int[0];
  private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom = true;
  private final Legend legend = new Legend();
  private final Description description = new Description();
  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
  private OnChartValueSelectedListener listener;

  public LineChart(Context context) {
    super(context);
  }

  public LineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private LineData data;

  public LineData getData() {
    return data;
  }

  public void setData(LineData data) {
    this.data = data;
  }

  /** Drops the data and series; redraws. */
  public void clear() {
    data = null;
    series = new ArrayList<>();
    labels = new ArrayList<>();
    invalidate();
  }

  public Legend getLegend() {
    return legend;
  }

  public Description getDescription() {
    return description;
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  /**
   * This and setDrawGridBackground ignore their argument, where the library draws a border or grid
   * background when they are on.
   */
  public void setDrawBorders(boolean enabled) {
  }

  public void setDrawGridBackground(boolean enabled) {
  }

  public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    this.listener = listener;
  }

  /** Selects the point at x of data set dataSetIndex and tells the listener; nothing there: onNothingSelected. */
  public void highlightValue(int x, int dataSetIndex) {
    // The chosen point is not kept or drawn as highlighted, unlike the library.
    if (listener == null) return;
    if (data != null && dataSetIndex < data.getDataSets().size()) {
      for (Entry e : data.getDataSets().get(dataSetIndex).getEntries()) {
        if (e.getX() == x) {
          listener.onValueSelected(e, new Highlight(x, dataSetIndex));
          return;
        }
      }
    }
    listener.onNothingSelected();
  }

  /** Sets the x labels and, per series, its values (one per label) and colour; redraws. */
  public void setSeries(List<String> labels, List<float[]> series, int[] colors) {
    this.labels = labels;
    this.series = series;
    this.colors = colors;
    invalidate();
  }

  public List<String> getLabels() {
    return labels;
  }

  public List<float[]> getSeries() {
    return series;
  }

  public void setTouchEnabled(boolean enabled) {
    touchEnabled = enabled;
  }

  public boolean isTouchEnabled() {
    return touchEnabled;
  }

  public void setDragEnabled(boolean enabled) {
    dragEnabled = enabled;
  }

  public boolean isDragEnabled() {
    return dragEnabled;
  }

  public void setScaleEnabled(boolean enabled) {
    scaleEnabled = enabled;
  }

  public void setPinchZoom(boolean enabled) {
    pinchZoom = enabled;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawData(canvas);
    drawSeries(canvas);
  }

  /**
   * Each set becomes a 3-pixel polyline scaled to its own range, ignoring line width, circles and
   * values; no axes, legend or description are drawn, which the library draws.
   */
  private void drawData(Canvas canvas) {
    if (data == null) return;
    Paint paint = new Paint();
    paint.setStrokeWidth(3f);
    for (ILineDataSet set : data.getDataSets()) {
      List<Entry> e = set.getEntries();
      if (e.isEmpty()) continue;
      float minX = e.get(0).getX(), maxX = minX, minY = e.get(0).getY(), maxY = minY;
      for (Entry p : e) {
        minX = Math.min(minX, p.getX()); maxX = Math.max(maxX, p.getX());
        minY = Math.min(minY, p.getY()); maxY = Math.max(maxY, p.getY());
      }
      float sx = getWidth() / Math.max(1f, maxX - minX), sy = getHeight() / Math.max(1f, maxY - minY);
      paint.setColor(set.getColor());
      for (int i = 1; i < e.size(); i++) {
        canvas.drawLine((e.get(i - 1).getX() - minX) * sx, getHeight() - (e.get(i - 1).getY() - minY) * sy,
            (e.get(i).getX() - minX) * sx, getHeight() - (e.get(i).getY() - minY) * sy, paint);
      }
    }
    }

  private void drawSeries(Canvas canvas) {
    float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
    for (float[] s : series) for (float v : s) { min = Math.min(min, v); max = Math.max(max, v); }
    if (series.isEmpty() || labels.isEmpty() || min > max) return;
    float pad = 24f, w = getWidth() - 2 * pad, h = getHeight() - 3 * pad, range = max > min ? max - min : 1f;
    float dx = labels.size() > 1 ? w / (labels.size() - 1) : 0f;
    paint.setTextSize(20f);
    for (int i = 0; i < labels.size(); i++) canvas.drawText(labels.get(i), pad + i * dx, getHeight() - 4f, paint);
    for (int k = 0; k < series.size(); k++) {
      paint.setColor(colors.length > 0 ? colors[k % colors.length] : 0xFF000000);
      paint.setStrokeWidth(3f);
      float[] s = series.get(k);
      for (int i = 0; i < s.length; i++) {
        float x = pad + i * dx, y = pad + h - (s[i] - min) / range * h;
        canvas.drawCircle(x, y, 5f, paint);
        if (i > 0) canvas.drawLine(pad + (i - 1) * dx, pad + h - (s[i - 1] - min) / range * h, x, y, paint);
      }
    }
  }
}
