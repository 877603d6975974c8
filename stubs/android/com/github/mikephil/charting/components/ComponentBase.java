// Stands in for MPAndroidChart's chart component base (library served only by JitPack): the
// on/off switch and text colour/size its callers set.
package com.github.mikephil.charting.components;

public class ComponentBase {
  private boolean enabled = true;
  private int textColor = 0xFF000000;
  private float textSize = 10f;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int color) {
    textColor = color;
  }

  public float getTextSize() {
    return textSize;
  }

  public void setTextSize(float size) {
    textSize = size;
  }
}
