// Stand-in for MPAndroidChart's Legend (not served on any registry we reach): the chart's legend,
// kept only as its on/off state.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
