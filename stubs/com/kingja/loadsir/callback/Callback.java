// Stand-in for LoadSir (not served on any registry we reach): a state page drawn from a layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    /** The layout of this state page. */
    protected abstract int onCreateView();

    /** Whether the content stays visible under this page. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** True when the tap on this page is handled here and starts no reload. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
