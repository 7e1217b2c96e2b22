package manager;

/** A simple interface for listening to lifecycle events. */
public interface LifecycleListener {
    /**
     * LifecycleTracker calls exactly one of these as soon as a listener is added.
     */
    void onStart();
    void onStop();
    void onDestroy();
}
