// Stands in for MPAndroidChart's line data set interface (library served only by JitPack): what
// the line chart draws of a set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import java.util.List;

public interface ILineDataSet {
  List<Entry> getEntries();

  int getColor();
}
