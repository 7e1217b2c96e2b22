/*
 * Stand-in for XUI's DensityUtils (com.xuexiang.xui.utils; XUI is not on Maven Central), under the
 * obfuscated name the code calls: a = dp to px, n = screen width, h = screen height, in pixels.
 */
package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class d_2 {

    private d_2() {
    }

    /** dp to px, rounded. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in px. */
    public static int n(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static int h(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
