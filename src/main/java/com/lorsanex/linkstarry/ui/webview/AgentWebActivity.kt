/*
 * Loads the URL from the extras into a WebView and, when asked, lets the user share that URL as
 * plain text through the system chooser.
 */
package com.lorsanex.linkstarry.ui.webview

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity

/**
 * A web page in the app: extras "url" (the page) and "canShare" (shows the share action).
 */
class AgentWebActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_agent_web

    override fun initView() {
        // A missing url extra becomes an empty string, and both the WebView and the share text
        // receive it.
        val url = intent.getStringExtra("url") ?: ""
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        val share = findViewById<AppCompatTextView>(R.id.share)
        share.visibility = if (intent.getBooleanExtra("canShare", false)) View.VISIBLE else View.GONE
        share.setOnClickListener {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null))
        }
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    override fun initData() {}

    override fun requestError() {}
}
