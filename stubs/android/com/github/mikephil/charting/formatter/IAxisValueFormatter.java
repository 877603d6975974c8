// Stands in for MPAndroidChart's axis label formatter (library served only by JitPack).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
  String getFormattedValue(float value, AxisBase axis);
}
