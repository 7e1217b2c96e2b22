package com.lorsanex.linkstarry.base.activity;

/**
 * View contract for loading, error and retry states; ActivityView extends it.
 */
public interface BaseView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示错误
     *
     * @param msg 错误日志
     */
    void showError(String msg);

    /**
     * 重新请求
     */
    void onRetry();

}
