package manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Default connectivity monitor factory that produces {@link ConnectivityMonitor}s by checking the
 * required permission and depending on whether or not the permission is granted, producing a
 * functional {@link ConnectivityMonitor} only if the permission is available.
 */
public class ConnectivityMonitorFactoryImpl implements ConnectivityMonitorFactory {
    public static final String TAG = "ConnectivityMonitor";
    public static final String NETWORK_STATE_PERMISSION =
            Manifest.permission.ACCESS_NETWORK_STATE;

    @NonNull
    @Override
    public ConnectivityMonitor createConnectivityMonitor(
            @NonNull Context context, @NonNull ConnectivityMonitor.Listener listener) {
        // 检查手机是否有网络权限
        boolean hasPermission =
                ContextCompat.checkSelfPermission(context, NETWORK_STATE_PERMISSION)
                        == PackageManager.PERMISSION_GRANTED;
        // The message is built only when debug logging is enabled for this tag.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            String logMessage =
                    hasPermission
                            ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                            : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor";
            Log.d(TAG, logMessage);
        }
        // Without the permission, callers still get a non-null monitor, but it ignores every
        // lifecycle event.
        return hasPermission
                ? new DefaultConnectivityMonitor(context, listener)
                : new NullConnectivityMonitor();
    }
}
