// Stand-in for the chart library's number formatting (MPAndroidChart's Utils, package-stripped
// here; not served on any registry we reach).
package chartutils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public final class ChartUtils {

    private ChartUtils() {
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
