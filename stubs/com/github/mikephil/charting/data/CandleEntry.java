// Stand-in for MPAndroidChart's CandleEntry (not served on any registry we reach): a candle point
// whose y is the middle of its shadow (open and close are not kept: nothing reads them).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float shadowHigh;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.shadowHigh = shadowH;
    }

    /** The high of the shadow. */
    public float getHigh() {
        return shadowHigh;
    }
}
