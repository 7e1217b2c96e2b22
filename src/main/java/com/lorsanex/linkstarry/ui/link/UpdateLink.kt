/*
 * Sends edits to an existing link with the same url, title and status body as creation, then
 * closes the screen on success or shows the error.
 */
package com.lorsanex.linkstarry.ui.link

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.view.LottieLoadingButton

suspend fun LinkEditActivity.updateLink(
    linkUrl: String,
    linkTitle: String,
    linkId: String
) {
    val linkObj = JSONObject()
    linkObj.put("url", linkUrl)
    linkObj.put("title", linkTitle)
    if (isOpen) {
        linkObj.put("status", "1")
    } else {
        linkObj.put("status", "0")
    }

    // The thumbnail has three cases: null sends an empty string to clear it, an id different from
    // linkInfo's sends the new id, and an unchanged id leaves the key out.
    if (thumbFileId == null) {
        linkObj.put("thumbnail", "")
    } else if (thumbFileId != this.linkInfo?.thumbnail) {
        linkObj.put("thumbnail", thumbFileId)
    }
    when (val result = PageRequest.editLink(linkId, linkObj)) {
        is ResultData.Success -> {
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
