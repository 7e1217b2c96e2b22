// Stand-in for MPAndroidChart's AxisBase (not served on any registry we reach): the settings
// shared by the x and y axes, kept as plain state.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private DashPathEffect gridDashedLine;
    private float axisMinimum;
    private float granularity = 1f;
    private ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** The number of labels, kept within 2..25; force spaces them evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public DashPathEffect getGridDashedLine() {
        return gridDashedLine;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        gridDashedLine = effect;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        // Only stores it; the library also marks the minimum as custom, no longer taken from the
        // data.
        axisMinimum = min;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The formatter set, or one giving the plain number. */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // Plain String.valueOf here; the library's default formatter uses decimals fitted to
            // the axis.
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
