// Stands in for MPAndroidChart's radar chart value (library served only by JitPack).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
  public RadarEntry(float value) {
    super(0f, value);
  }
}
