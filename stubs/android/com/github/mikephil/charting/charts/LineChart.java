// Stands in for the line chart view of the MPAndroidChart library (served only by JitPack, not
// here). A view that holds its LineData and draws each data set as a polyline scaled to the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.List;

public class LineChart extends View {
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

  @Override
  protected void onDraw(Canvas canvas) {
    if (data == null) return;
    Paint paint = new Paint();
    paint.setStrokeWidth(3f);
    for (LineDataSet set : data.getDataSets()) {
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
}
