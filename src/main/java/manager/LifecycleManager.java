/*
 * Lets LifecycleListener objects, such as a ConnectivityMonitor, subscribe to and unsubscribe from
 * lifecycle events.
 */
package manager;

import androidx.annotation.NonNull;

/** A lifecycle that tells the listeners added to it of its start, stop and destroy events. */
public interface LifecycleManager {
    void addListener(@NonNull LifecycleListener listener);

    void removeListener(@NonNull LifecycleListener listener);
}
