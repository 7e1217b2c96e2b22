package manager;

/** A {@link ConnectivityMonitor} that does not respond to any lifecycle events. */
public class NullConnectivityMonitor implements ConnectivityMonitor {

    /**
     * Returned when network-state permission is missing, so callers need no null checks.
     */
    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
