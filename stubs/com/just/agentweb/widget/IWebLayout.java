// Stand-in for AgentWeb's IWebLayout (AgentWeb is not served on any registry we reach): the layout
// that holds a page's web view, and the web view in it.
package com.just.agentweb.widget;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
