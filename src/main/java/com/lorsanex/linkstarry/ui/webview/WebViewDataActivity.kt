/*
 * Fetches one signed agreement by its id extra and shows it. The content field becomes the title,
 * and the contract HTML is rendered in the DsWebView.
 */
package com.lorsanex.linkstarry.ui.webview

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

/**
 * Shows a signed agreement: its name as the title and its contract text in the web view, from
 * getUserSignDetail with the extra "id".
 */
class WebViewDataActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_web_view_data

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
    }

    override fun initData() {
        // A missing id is sent as an empty string instead of stopping the request.
        val id = intent.getStringExtra("id") ?: ""
        launchOnUI {
            when (val result = PageRequest.getUserSignDetail(id)) {
                is ResultData.Success -> {
                    // A success without data leaves both the title and the page blank.
                    val info = result.data ?: return@launchOnUI
                    findViewById<AppCompatTextView>(R.id.tv_title).text = info.content
                    // loadDataWithBaseURL with a null base URL renders the HTML string directly. A
                    // null contract gives an empty page in UTF-8 text/html.
                    findViewById<DsWebView>(R.id.web_view)
                        .loadDataWithBaseURL(null, info.contractContent ?: "", "text/html", "utf-8", null)
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    override fun requestError() {
    }
}
