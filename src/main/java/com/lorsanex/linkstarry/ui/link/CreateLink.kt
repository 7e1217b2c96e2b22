/*
 * Builds the JSON body for a new link and posts it; success closes the screen, and failure stops
 * the button spinner and shows the message.
 */
package com.lorsanex.linkstarry.ui.link

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * Creates a plain link (templateId "0") from the URL and title as entered.
 */
suspend fun LinkEditActivity.createLink(linkUrl: String, linkTitle: String) {
    val linkObj = JSONObject()
    linkObj.put("url", linkUrl)
    linkObj.put("title", linkTitle)
    if (isOpen) {
        linkObj.put("status", "1")
    } else {
        linkObj.put("status", "0")
    }
    // 缩略图
    thumbFileId?.let {
        linkObj.put("thumbnail", it)
    }
    linkObj.put("templateId", "0")
    when (val result = PageRequest.createLink(linkObj)) {
        is ResultData.Success -> {
            // Both branches stop the button, so its loading state ends whatever the request
            // returns.
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            finish()
        }
        is ResultData.Error -> {
            val err = result.exception.message
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            showError(err ?: "")
        }
    }
}
