/*
 * Builds the view hierarchy that AgentWeb displays: it inflates fragment_srl_web, keeps the
 * SmartRefreshLayout and the DsWebView inside it, and returns both through getLayout and
 * getWebView. A pull-to-refresh reloads the page and closes the indicator after a fixed delay. On
 * API 23 and up, a scroll listener allows pulling only while the page sits at its top.
 */
package com.lorsanex.linkstarry.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsanex.linkstarry.R;
import com.just.agentweb.widget.IWebLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * WebLayout用来承载WebView视图
 */
public class WebLayout implements IWebLayout {

    private final SmartRefreshLayout mSmartRefreshLayout;
    private final DsWebView mWebView;
    private Integer page;
    private Activity mActivity;

    public WebLayout(Activity mActivity) {
        this.mActivity = mActivity;
        page = 0;

        @SuppressLint("inflateParams") final View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_srl_web, null);
        mSmartRefreshLayout = view.findViewById(R.id.smarkLayout);
        // The WebView is searched for under the refresh layout, so it must be a descendant of
        // smarkLayout in the layout file.
        mWebView = mSmartRefreshLayout.findViewById(R.id.wl_fragmet_webview);


        // 刷新设置
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                System.out.println("来自下拉刷新");
                // 点了刷新，page 开始从1重新计数:
                page = 1;
                // The native reload is followed by a javascript: URL that calls
                // location.reload(true) inside the page.
                mWebView.reload();
                mWebView.loadUrl("javascript:window.location.reload(true)");
                // 延迟500ms后更新刷新状态
                mSmartRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the pull whether or not the page has finished loading,
                        // and always reports success.
                        mSmartRefreshLayout.finishRefresh(true);
                    }
                }, 500);
            }
        });

        //根据滚动位置设置刷新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so below that level
            // scrolling never reaches setEnableRefresh.
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: at scrollY 0 the pull is enabled; at scrollY 120 a downward drag
                    // scrolls the page back instead of starting a refresh.
                    if (scrollY == 0) {
                        mSmartRefreshLayout.setEnableRefresh(true);
                    } else {
                        mSmartRefreshLayout.setEnableRefresh(false);
                    }
                }
            });
        }


    }


    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mSmartRefreshLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
