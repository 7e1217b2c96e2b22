// Stand-in for MPAndroidChart's IFillFormatter (not served on any registry we reach): gives the y
// value a line's fill reaches down to.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.LineDataSet;

public interface IFillFormatter {

    float getFillLinePosition(LineDataSet dataSet, Chart<?> dataProvider);
}
