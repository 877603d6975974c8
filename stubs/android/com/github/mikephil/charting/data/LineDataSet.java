// Stands in for MPAndroidChart's line data set (library served only by JitPack): points, label, colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
  private final List<Entry> entries;
  private final String label;
  private int color = 0xFF000000;

  public LineDataSet(List<Entry> entries, String label) {
    this.entries = entries;
    this.label = label;
  }

  public List<Entry> getEntries() {
    return entries;
  }

  public String getLabel() {
    return label;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }
}
