// Stands in for MPAndroidChart's radar data set (library served only by JitPack): the values, line
// and fill colour, fill alpha and the switches its callers set.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet {
  private final List<RadarEntry> entries;
  private final String label;
  private int color = 0xFF000000, fillColor = 0xFF000000, fillAlpha = 85;
  private boolean drawValues = true, drawFilled, highlightEnabled = true;

  public RadarDataSet(List<RadarEntry> entries, String label) {
    this.entries = entries;
    this.label = label;
  }

  public List<RadarEntry> getEntries() {
    return entries;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setDrawValues(boolean enabled) {
    drawValues = enabled;
  }

  public boolean isDrawFilledEnabled() {
    return drawFilled;
  }

  public void setDrawFilled(boolean filled) {
    drawFilled = filled;
  }

  public int getFillAlpha() {
    return fillAlpha;
  }

  public void setFillAlpha(int alpha) {
    fillAlpha = alpha;
  }

  public int getFillColor() {
    return fillColor;
  }

  public void setFillColor(int color) {
    fillColor = color;
  }

  public void setHighlightEnabled(boolean enabled) {
    highlightEnabled = enabled;
  }
}
