/*
 * A LoadSir state callback that shows the loading layout and reports every reload event on it as
 * handled.
 */
package com.lorsanex.linkstarry.base.loadsir;

import android.content.Context;
import android.view.View;

import com.lorsanex.linkstarry.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

  @Override public int onCreateView() {
    return R.layout.base_layout_loading;
  }

  @Override public boolean getSuccessVisible(){
    return super.getSuccessVisible();
  }

  /**
   * Returning true marks the event as consumed, so LoadSir does not pass a tap on the loading view
   * to its reload listener.
   */
  @Override public boolean onReloadEvent(Context context, View view) {
    return true;
  }
}
