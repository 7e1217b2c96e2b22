package options;

import android.content.Context;
import android.view.Gravity;

import java.util.Calendar;

import listener.OnTimeSelectChangeListener;
import listener.OnTimeSelectListener;
import wheel.WheelView;

/**
 * Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure.PickerOptions, not
 * served under this package-stripped name): the time picker's settings as plain fields, with the
 * library's defaults.
 */
public class PickerOptions {
    public Context context;
    /** The wheels shown: year, month, day, hours, minutes, seconds. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public int textGravity = Gravity.CENTER;
    public int textSizeContent = 18;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;

    public String labelYear, labelMonth, labelDay, labelHours, labelMinutes, labelSeconds;
    public int xOffsetYear, xOffsetMonth, xOffsetDay, xOffsetHours, xOffsetMinutes, xOffsetSeconds;

    public boolean isCenterLabel = true;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cyclic;
    public boolean isDialog;
    public boolean isLunarCalendar;

    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    /**
     * @param buildType the picker kind (2 is the time picker). The wheels come from the caller's
     *                  layout, so no setting depends on it here.
     */
    public PickerOptions(int buildType) {
    }
}
