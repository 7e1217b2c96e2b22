/*
 * Pools WebViews so one can be reused instead of built anew. init makes the two lists and puts one
 * view, built on the application context, into the idle list. acquireWebView moves an idle view to
 * the in-use list or builds a new one, and recycleWebView detaches a view and either parks it as
 * idle again or destroys it. Every view is created on a MutableContextWrapper so its base context
 * can be switched between the caller and the application. init must run before acquireWebView,
 * since the in-use list is null until then.
 */
package com.lorsanex.linkstarry.ui.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorsanex.linkstarry.BaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewPool {

    /**
     * The instance is created when Holder is first loaded, on the first getInstance call, and
     * class initialisation makes that happen once.
     */
    public static class Holder {
        private static WebViewPool sInstance = new WebViewPool();

        private Holder() {
        }
    }

    public static WebViewPool getInstance() {
        return Holder.sInstance;
    }

    private List<WebView> mIdleWebViewList;
    private List<WebView> mUsingWebViewList;

    public void init() {
        mIdleWebViewList = new CopyOnWriteArrayList<>();
        mUsingWebViewList = new ArrayList<>();
        // 使用AppContext包装来创建预备的WebView
        Context context = new MutableContextWrapper(BaseApp.CONTEXT);
        WebView webView = new WebView(context);
        mIdleWebViewList.add(webView);
    }

    /**
     * 获取WebView
     *
     * @param context 上下文
     * @return WebView
     */
    public WebView acquireWebView(Context context) {
        if (mIdleWebViewList != null && mIdleWebViewList.size() > 0) {
            // Takes the oldest idle view first.
            WebView webView = mIdleWebViewList.remove(0);

            // 复用时，将包装的Context关联到传入的上下文
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            // By now the blank page loaded at recycling is the last entry, so nothing else is kept.
            webView.clearHistory();

            mUsingWebViewList.add(webView);
            return webView;
        } else { // 没有空闲的WebView
            // 使用传入的上下文包装后创建WebView
            Context contextWrapper = new MutableContextWrapper(context);
            WebView webView = new WebView(contextWrapper);
            mUsingWebViewList.add(webView);
            return webView;
        }
    }

    /**
     * 回收WebView
     *
     * @param webView 要回收的WebView
     */
    public void recycleWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // 将WebView从父容器中移除
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }

        if (mUsingWebViewList != null && mUsingWebViewList.contains(webView)) {
            mUsingWebViewList.remove(webView);

            // 将包装的Context重置为AppContext
            ((MutableContextWrapper) webView.getContext()).setBaseContext(BaseApp.CONTEXT);
            // Clients are cleared before about:blank is loaded, so the previous owner's callbacks
            // do not receive that load.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            // The previous page is unloaded; its history goes when the view is handed out again.
            webView.loadUrl("about:blank");

            // 放置在空闲的列表中
            mIdleWebViewList.add(webView);
        } else {  // 不在使用列表中的WebView,destroy掉
            // Views the pool did not hand out are destroyed and must not be used afterwards.
            webView.clearHistory();
            webView.destroy();
        }
    }

    private WebViewPool() {
    }

}
