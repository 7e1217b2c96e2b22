/*
 * A WebView subclass with only two constructors; the one taking an AttributeSet lets it be
 * inflated from XML.
 */
package com.lorsanex.linkstarry.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view, placed in layouts by class name.
 */
public class DsWebView extends WebView {

    public DsWebView(Context context) {
        super(context);
    }

    public DsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
