// Stand-in for MPAndroidChart's ValueFormatter (not served on any registry we reach): turns an
// axis or entry value into its label; by default the plain number.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
