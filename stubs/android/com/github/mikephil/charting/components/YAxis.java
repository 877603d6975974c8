// Stands in for MPAndroidChart's y axis (library served only by JitPack): an axis with a fixed
// range (NaN: from the data) and a label (ring) count.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
  private float axisMinimum = Float.NaN, axisMaximum = Float.NaN;
  private int labelCount = 6;

  public float getAxisMinimum() {
    return axisMinimum;
  }

  public void setAxisMinimum(float min) {
    axisMinimum = min;
  }

  public float getAxisMaximum() {
    return axisMaximum;
  }

  public void setAxisMaximum(float max) {
    axisMaximum = max;
  }

  public int getLabelCount() {
    return labelCount;
  }

  public void setLabelCount(int count, boolean force) {
    labelCount = count;
  }
}
