// Stands in for the line chart view of the MPAndroidChart library (served only by JitPack, not
// here). So far only what the binding layouts need: a view that inflates. The chart members its
// callers use come with the screens that draw charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
  public LineChart(Context context) {
    super(context);
  }

  public LineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
