/*
 * Reports whether the device has a connected active network, read from ConnectivityManager's
 * active network info. A missing service or no active network both count as offline.
 */
package com.lorsanex.linkstarry.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when an active network is connected. Only reads ConnectivityManager, so it is safe on
     * OkHttp's threads.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
