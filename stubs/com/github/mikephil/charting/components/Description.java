// Stand-in for MPAndroidChart's Description (not served on any registry we reach): the chart's
// description label, kept only as its on/off state.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
