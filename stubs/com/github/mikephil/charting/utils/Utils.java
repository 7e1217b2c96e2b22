// Stand-in for MPAndroidChart's Utils (not served on any registry we reach): the device's API level
// and number formatting.
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** The device's API level. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The number with digitCount decimals, e.g. 12345.6 with 0 and true gives "12,346". */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }
}
