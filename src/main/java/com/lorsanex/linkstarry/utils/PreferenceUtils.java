/*
 * Reads string settings from the file named after the package plus "_preferences", the same name
 * Android's PreferenceManager gives its default file, so values saved there are found here.
 */
package com.lorsanex.linkstarry.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's default SharedPreferences.
 */
public class PreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Never null: an absent key gives "".
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
