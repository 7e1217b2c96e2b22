package listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener, not served
 * under this package-stripped name): told the date the user settles on.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
