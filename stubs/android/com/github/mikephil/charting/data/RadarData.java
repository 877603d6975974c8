// Stands in for MPAndroidChart's radar chart data (library served only by JitPack): its data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadarData {
  private final List<RadarDataSet> dataSets;

  public RadarData(RadarDataSet... dataSets) {
    this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
  }

  public void addDataSet(RadarDataSet set) {
    dataSets.add(set);
  }

  public List<RadarDataSet> getDataSets() {
    return dataSets;
  }
}
