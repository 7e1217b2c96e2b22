// Stand-in for MPAndroidChart's Utils (not served on any registry we reach): the device's API level.
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {
    private Utils() {
    }

    /** The device's API level. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
