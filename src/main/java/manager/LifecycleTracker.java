/*
 * Keeps the lifecycle state in two flags and passes each onStart, onStop and onDestroy call on to
 * every registered listener. A listener added later is told the current state at once, so it does
 * not miss the transition that happened before it was added.
 */
package manager;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/** Tracks the started/stopped/destroyed state and forwards it to the registered listeners. */
public class LifecycleTracker implements LifecycleManager {
    /**
     * Backed by a WeakHashMap, so listeners are held weakly, and one that is otherwise unreachable
     * can drop out without a call to removeListener.
     */
    public final Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    public boolean isStarted;
    public boolean isDestroyed;

    /**
     * Adds a lifecycle listener and immediately notifies it of the current state: destroyed,
     * started or stopped.
     */
    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        lifecycleListeners.add(listener);

        // Destroyed is checked first because onDestroy never clears isStarted: a tracker that was
        // started and then destroyed reports onDestroy, and one never started reports onStop.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void onDestroy() {
        isDestroyed = true;
        for (Iterator iterator = Util.getSnapshot(lifecycleListeners).iterator(); iterator.hasNext();) {
            LifecycleListener lifecycleListener = (LifecycleListener) iterator.next();
            lifecycleListener.onDestroy();
        }
    }

    public void onStart() {
        // isStarted is set before the loop, so a listener added from inside a callback is already
        // told the new state by addListener.
        isStarted = true;
        for (Iterator iterator = Util.getSnapshot(lifecycleListeners).iterator(); iterator.hasNext();) {
            LifecycleListener lifecycleListener = (LifecycleListener) iterator.next();
            lifecycleListener.onStart();
        }
    }

    public void onStop() {
        isStarted = false;
        for (Iterator iterator = Util.getSnapshot(lifecycleListeners).iterator(); iterator.hasNext();) {
            LifecycleListener lifecycleListener = (LifecycleListener) iterator.next();
            lifecycleListener.onStop();
        }
    }
}
