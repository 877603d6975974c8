// Stands in for MPAndroidChart's axis base (library served only by JitPack): what an axis draws
// (grid, line, labels), its label step and the formatter that turns values into labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
  private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
  private float granularity = 1f;
  private IAxisValueFormatter formatter;

  public void setDrawGridLines(boolean enabled) {
    drawGridLines = enabled;
  }

  public void setDrawAxisLine(boolean enabled) {
    drawAxisLine = enabled;
  }

  public void setDrawLabels(boolean enabled) {
    drawLabels = enabled;
  }

  public boolean isDrawLabelsEnabled() {
    return drawLabels;
  }

  public float getGranularity() {
    return granularity;
  }

  public void setGranularity(float granularity) {
    this.granularity = granularity;
  }

  public void setValueFormatter(IAxisValueFormatter formatter) {
    this.formatter = formatter;
  }

  /** The label of [value]: the formatter's text, else the value itself. */
  public String label(float value) {
    return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf(value);
  }
}
