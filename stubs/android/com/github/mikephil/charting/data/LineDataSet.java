// Stands in for MPAndroidChart's line data set (library served only by JitPack): points, label,
// line colour and width, and the dot (circle) look its callers set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet implements ILineDataSet {
  private final List<Entry> entries;
  private final String label;
  private int color = 0xFF000000, circleColor = 0xFF000000, circleHoleColor = 0xFFFFFFFF;
  private float lineWidth = 1f, circleRadius = 4f, circleHoleRadius = 2f;
  private boolean drawCircleHole = true, drawHighlightIndicators = true;

  public LineDataSet(List<Entry> entries, String label) {
    this.entries = entries;
    this.label = label;
  }

  @Override
  public List<Entry> getEntries() {
    return entries;
  }

  public String getLabel() {
    return label;
  }

  @Override
  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  /** The line colour (the first one given). */
  public void setColors(int... colors) {
    // Keeps only the first colour, where the library keeps all of them as the set's colour list;
    // an empty call leaves the colour as it was.
    if (colors.length > 0) color = colors[0];
  }

  public int getCircleColor() {
    return circleColor;
  }

  public void setCircleColor(int color) {
    circleColor = color;
  }

  public int getCircleHoleColor() {
    return circleHoleColor;
  }

  public void setCircleColorHole(int color) {
    circleHoleColor = color;
  }

  public void setDrawHighlightIndicators(boolean enabled) {
    drawHighlightIndicators = enabled;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(float width) {
    lineWidth = width;
  }

  public float getCircleRadius() {
    return circleRadius;
  }

  public void setCircleRadius(float radius) {
    circleRadius = radius;
  }

  public float getCircleHoleRadius() {
    return circleHoleRadius;
  }

  public void setCircleHoleRadius(float radius) {
    circleHoleRadius = radius;
  }

  public boolean isDrawCircleHoleEnabled() {
    return drawCircleHole;
  }

  public void setDrawCircleHole(boolean enabled) {
    drawCircleHole = enabled;
  }
}
