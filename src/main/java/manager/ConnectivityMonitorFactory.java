/*
 * A single-method factory that builds a ConnectivityMonitor from a context and the listener it
 * should notify.
 */
package manager;

import android.content.Context;

import androidx.annotation.NonNull;

/** Makes the {@link ConnectivityMonitor} for a context. */
public interface ConnectivityMonitorFactory {
    @NonNull
    ConnectivityMonitor createConnectivityMonitor(
            @NonNull Context context, @NonNull ConnectivityMonitor.Listener listener);
}
