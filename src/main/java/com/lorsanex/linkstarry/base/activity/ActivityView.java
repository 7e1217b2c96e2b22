/*
 * View contract adding message display and closing to BaseView's callbacks.
 */
package com.lorsanex.linkstarry.base.activity;

public interface ActivityView extends BaseView {

    void showMessage(String message);
    // 关闭 activity
    void close();
}
