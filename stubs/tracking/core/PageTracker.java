// Stand-in for an unknown page-view tracking library: keeps the page being viewed and since when.
package tracking.core;

import android.os.SystemClock;

public final class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();
    private int page = -1;
    private long since;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(int page) {
        this.page = page;
        this.since = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        page = -1;
    }
}
