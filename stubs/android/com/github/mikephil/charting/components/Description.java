// Stands in for MPAndroidChart's chart description label (library served only by JitPack).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
