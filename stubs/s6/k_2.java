// Stand-in for an obfuscated SDK-level helper (the role of the chart library's Utils.getSDKInt;
// not served on any registry we reach).
package s6;

import android.os.Build;

public final class k_2 {
    private k_2() {
    }

    /** The device's API level. */
    public static int C() {
        return Build.VERSION.SDK_INT;
    }
}
