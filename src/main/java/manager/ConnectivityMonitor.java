/*
 * A lifecycle listener that reports connectivity changes through a nested single-method callback.
 */
package manager;

/** Watches the network connectivity while it is started. */
public interface ConnectivityMonitor extends LifecycleListener {

    /** Told when the device goes online or offline. */
    interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }
}
