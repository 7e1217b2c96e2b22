/*
 * A LoadSir state callback whose view is inflated from the error-state layout resource.
 */
package com.lorsanex.linkstarry.base.loadsir;

import com.lorsanex.linkstarry.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {

  @Override public int onCreateView() {
    return R.layout.base_layout_error;
  }
}
