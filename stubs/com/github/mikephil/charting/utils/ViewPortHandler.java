// Stand-in for MPAndroidChart's ViewPortHandler (not served on any registry we reach): the zoom
// limits of a chart, kept as plain state.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float minScaleX = 1f;
    private float minScaleY = 1f;

    public float getMinScaleX() {
        return minScaleX;
    }

    /** The smallest x zoom; below 1 is read as 1. */
    public void setMinimumScaleX(float xScale) {
        minScaleX = Math.max(1f, xScale);
    }

    public float getMinScaleY() {
        return minScaleY;
    }

    public void setMinimumScaleY(float yScale) {
        minScaleY = Math.max(1f, yScale);
    }
}
