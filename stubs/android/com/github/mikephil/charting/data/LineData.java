// Stands in for MPAndroidChart's line chart data (library served only by JitPack): its data sets
// and the value-label and highlight switches.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
  private final List<ILineDataSet> dataSets;
  private boolean drawValues = true, highlightEnabled = true;

  public LineData(ILineDataSet... dataSets) {
    this.dataSets = Arrays.asList(dataSets);
  }

  public LineData(List<ILineDataSet> dataSets) {
    this.dataSets = new ArrayList<>(dataSets);
  }

  public List<ILineDataSet> getDataSets() {
    return dataSets;
  }

  public void setDrawValues(boolean enabled) {
    drawValues = enabled;
  }

  public boolean isHighlightEnabled() {
    return highlightEnabled;
  }

  public void setHighlightEnabled(boolean enabled) {
    highlightEnabled = enabled;
  }
}
