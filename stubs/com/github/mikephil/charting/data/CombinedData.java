// Stand-in for MPAndroidChart's CombinedData (not served on any registry we reach): the data of a
// combined chart; only its line part is used here.
package com.github.mikephil.charting.data;

public class CombinedData {

    private LineData lineData;

    public void setData(LineData data) {
        lineData = data;
    }

    public LineData getLineData() {
        return lineData;
    }
}
