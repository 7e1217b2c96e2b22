package listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener (com.bigkoo.pickerview.listener, not
 * served under this package-stripped name): told the date whenever the wheels change.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
