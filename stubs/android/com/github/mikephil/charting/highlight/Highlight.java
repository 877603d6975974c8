// Stands in for MPAndroidChart's highlight (library served only by JitPack): the x value and data
// set index of a selected point.
package com.github.mikephil.charting.highlight;

public class Highlight {
  private final float x;
  private final int dataSetIndex;

  public Highlight(float x, int dataSetIndex) {
    this.x = x;
    this.dataSetIndex = dataSetIndex;
  }

  public float getX() {
    return x;
  }

  public int getDataSetIndex() {
    return dataSetIndex;
  }
}
