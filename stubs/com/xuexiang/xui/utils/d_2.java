// Stand-in for the XUI library's density helper (not served on any registry we reach):
// dp to px and the screen size, from the display metrics.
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
