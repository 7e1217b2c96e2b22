/*
 * Sends a new link built from the URL, title and open state to PageRequest.createLink, adding
 * templateId only when info is set. Either result stops the next button's loading animation;
 * success closes the activity, while failure keeps it open and shows the message.
 */
package com.lorsanex.linkstarry.ui.link

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.view.LottieLoadingButton

suspend fun LinkTemplateAddActivity.createLinkAction(
    linkUrl: String,
    linkTitle: String,
) {
    val jsonObject = JSONObject()
    jsonObject["url"] = linkUrl
    jsonObject["title"] = linkTitle
    if (isOpen) {
        jsonObject["status"] = "1"
    } else {
        jsonObject["status"] = "0"
    }
    if (info != null) {
        jsonObject["templateId"] = info!!.templateId
    }
    val result = PageRequest.createLink(jsonObject)
    when (result) {
        is ResultData.Success -> {
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            finish()
        }
        is ResultData.Error -> {
            val exception = result.exception
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            // A null exception message is shown as an empty string.
            showError(exception.message ?: "")
        }
    }
}
