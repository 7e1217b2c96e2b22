/*
 * Fills the wheels from its own range and mode fields, so setRangeDate, setStartYear, setEndYear
 * and setEnglishMode must be called before setPicker to show in the offered years, months and
 * days.
 */
package wheel;

import android.view.View;

import com.lorsanex.linkstarry.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import listener.ISelectTimeCallback;

/**
 * Stand-in for Android-PickerView's WheelTime (com.bigkoo.pickerview.view.WheelTime, not served
 * under this package-stripped name, with the members this app calls): the year, month and day
 * wheels (and hours, minutes, seconds where the type asks for them) found by id in the given view.
 * Months and days offered stay inside the start and end dates; any change is reported to the
 * select-change callback.
 */
public class WheelTime {
    /**
     * The pattern is the library's, but the locale is fixed to Locale.US here, whereas the
     * library's field takes the device's default locale.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds;
    private final WheelView[] wheels;
    private final boolean[] type;

    private int startYear = 1900, endYear = 2100;
    private int startMonth = 1, endMonth = 12;
    private int startDay = 1, endDay = 31;
    private int year, month, day;
    private int firstMonth, firstDay;
    private boolean englishMode;
    private boolean lunarMode;
    private boolean isDialog;
    private ISelectTimeCallback selectChangeCallback;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.type = type;
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHours = view.findViewById(R.id.hour);
        wvMinutes = view.findViewById(R.id.min);
        wvSeconds = view.findViewById(R.id.second);
        wheels = new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        for (WheelView wheel : wheels) {
            wheel.setGravity(gravity);
            wheel.setTextSize(textSize);
        }
    }

    /** Month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        this.year = year;
        this.month = month + 1;
        this.day = day;
        wvYear.setItems(numbers(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);
        wvYear.setOnItemSelectedListener(index -> {
            this.year = startYear + index;
            refreshMonths();
            refreshDays();
            notifyChanged();
        });
        refreshMonths();
        wvMonth.setOnItemSelectedListener(index -> {
            this.month = firstMonth + index;
            refreshDays();
            notifyChanged();
        });
        refreshDays();
        wvDay.setOnItemSelectedListener(index -> {
            this.day = firstDay + index;
            notifyChanged();
        });
        setupClock(wvHours, 23, h);
        setupClock(wvMinutes, 59, m);
        setupClock(wvSeconds, 59, s);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
    }

    private void setupClock(WheelView wheel, int max, int value) {
        wheel.setItems(numbers(0, max));
        wheel.setCurrentItem(value);
        wheel.setOnItemSelectedListener(index -> notifyChanged());
    }

    /** Offers the months of the selected year that lie in the range, keeping the month if it can. */
    private void refreshMonths() {
        firstMonth = year == startYear ? startMonth : 1;
        int lastMonth = year == endYear ? endMonth : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        List<String> names = new ArrayList<>();
        String[] english = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        for (int i = firstMonth; i <= lastMonth; i++) {
            names.add(englishMode ? english[i - 1] : String.valueOf(i));
        }
        wvMonth.setItems(names);
        wvMonth.setCurrentItem(month - firstMonth);
    }

    /** Offers the days of the selected month that lie in the range, keeping the day if it can. */
    private void refreshDays() {
        firstDay = year == startYear && month == startMonth ? startDay : 1;
        int lastDay = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            lastDay = Math.min(lastDay, endDay);
        }
        day = Math.max(firstDay, Math.min(day, lastDay));
        wvDay.setItems(numbers(firstDay, lastDay));
        wvDay.setCurrentItem(day - firstDay);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private void notifyChanged() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    /** The selection as text that {@link #dateFormat} parses. */
    public String getTime() {
        return year + "-" + month + "-" + day + " " + wvHours.getCurrentItem() + ":"
                + wvMinutes.getCurrentItem() + ":" + wvSeconds.getCurrentItem();
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        selectChangeCallback = callback;
    }

    /** Either bound may be null, which leaves that end of the range as it was. */
    public void setRangeDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /** A null label shows none. */
    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setTextXOffset(int year, int month, int day, int hours, int minutes, int seconds) {
        int[] offsets = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setTextXOffset(offsets[i]);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(color);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }

    /** Whether a label is drawn only beside the middle row. */
    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }

    /** English month names on the month wheel; takes effect with the next setPicker. */
    public void setEnglishMode(boolean englishMode) {
        this.englishMode = englishMode;
    }

    /** Kept only: this stand-in offers the solar calendar, the one the app asks for. */
    public void setLunarMode(boolean lunarMode) {
        this.lunarMode = lunarMode;
    }

    /** Kept only: the wheels are the same inside a dialog or a layout. */
    public void setIsDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }
}
