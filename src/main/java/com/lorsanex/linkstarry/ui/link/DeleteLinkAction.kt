package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

/**
 * The activity closes only on success. On error it stays open.
 */
suspend fun LinkTemplateAddActivity.deleteLinkAction(
    linkId: String,
) {
    val remoteDate = PageRequest.deleteLink(linkId)
    when (remoteDate) {
        is ResultData.Success -> {
            finish()
        }
        is ResultData.Error -> {
            val message = remoteDate.exception.message
            ToastUtils.show(message ?: "")
        }
    }
}
