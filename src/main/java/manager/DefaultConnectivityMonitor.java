/*
 * Tracks whether the active network is connected by registering a broadcast receiver on start and
 * removing it on stop. onStart samples the current state before registering. The receiver compares
 * each broadcast against that sample, so the listener hears only real changes. isRegistered guards
 * both calls, which makes repeated starts or stops no-ops. The receiver is registered on the
 * application context taken in the constructor, not on the context passed in.
 */
package manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * A functional {@link ConnectivityMonitor}: while started it listens for connectivity broadcasts
 * and tells the listener whenever the device goes online or offline.
 */
public class DefaultConnectivityMonitor implements ConnectivityMonitor {
    public final Context context;
    public final ConnectivityMonitor.Listener listener;
    public boolean isConnected;
    public boolean isRegistered;

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull Context context, Intent intent) {
            // Comparing with the previous sample keeps repeated broadcasts of an unchanged state,
            // such as connected followed by connected, from reaching the listener.
            boolean wasConnected = isConnected;
            isConnected = isConnected(context);
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(isConnected);
            }
        }
    };

    public DefaultConnectivityMonitor(@NonNull Context context, @NonNull ConnectivityMonitor.Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when no network is up, counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onStart() {
        // Returning early keeps a second start from re-sampling the state and registering the
        // receiver again.
        if (isRegistered) {
            return;
        }
        isConnected = isConnected(context);
        context.registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isRegistered = true;
    }

    @Override
    public void onStop() {
        // Skipping when not registered avoids unregisterReceiver on a receiver Android never saw,
        // which throws IllegalArgumentException.
        if (!isRegistered) {
            return;
        }
        context.unregisterReceiver(connectivityReceiver);
        isRegistered = false;
    }

    @Override
    public void onDestroy() {
        // Nothing to release: onStop already unregistered the receiver.
    }
}
