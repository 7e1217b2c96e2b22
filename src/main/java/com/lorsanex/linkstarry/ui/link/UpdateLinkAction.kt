/*
 * Sends the edited URL, title and open state for the given link id to PageRequest.editLink,
 * without a templateId. Either result stops the next button's loading animation; success closes
 * the activity, while failure keeps it open and shows the message through showError.
 */
package com.lorsanex.linkstarry.ui.link

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.view.LottieLoadingButton

suspend fun LinkTemplateAddActivity.updateLinkAction(
    linkUrl: String,
    linkTitle: String,
    linkId: String,
) {
    val jsonObject = JSONObject()
    jsonObject["url"] = linkUrl
    jsonObject["title"] = linkTitle
    // status is sent as the string "1" when isOpen is true, else "0".
    if (isOpen) {
        jsonObject["status"] = "1"
    } else {
        jsonObject["status"] = "0"
    }
    val result = PageRequest.editLink(linkId, jsonObject)
    when (result) {
        is ResultData.Success -> {
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            finish()
        }
        is ResultData.Error -> {
            val exception = result.exception
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            showError(exception.message ?: "")
        }
    }
}
