package manager;

import androidx.annotation.NonNull;

/** A lifecycle that calls onStart on every listener as soon as it is added. */
public class StartOnAddListener implements LifecycleManager {
    public StartOnAddListener() {
    }

    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        // No state is kept: every listener is started at once and never stopped.
        listener.onStart();
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {
        // Do nothing.
    }
}
