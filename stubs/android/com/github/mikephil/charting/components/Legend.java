// Stands in for MPAndroidChart's chart legend (library served only by JitPack).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
