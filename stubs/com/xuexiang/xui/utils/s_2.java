// Stand-in for the XUI library's spinner helper (not served on any registry we reach).
package com.xuexiang.xui.utils;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

public final class s_2 {
    private s_2() {
    }

    /** Sets the background of the spinner's drop-down list. */
    public static void q(Spinner spinner, int popupBackgroundRes) {
        spinner.setPopupBackgroundResource(popupBackgroundRes);
    }

    /** Fills the spinner with the items. */
    public static void o(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
