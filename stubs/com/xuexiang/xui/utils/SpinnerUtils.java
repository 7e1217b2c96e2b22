// Stand-in for the XUI library's spinner helper (not served on any registry we reach).
package com.xuexiang.xui.utils;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

public final class SpinnerUtils {
    private SpinnerUtils() {
    }

    /** Sets the background of the spinner's drop-down list. */
    public static void setPopupBackground(Spinner spinner, int popupBackgroundRes) {
        spinner.setPopupBackgroundResource(popupBackgroundRes);
    }

    /** Fills the spinner with the items. */
    public static void setItems(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
