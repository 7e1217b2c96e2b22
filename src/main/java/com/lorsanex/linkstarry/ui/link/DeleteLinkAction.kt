/*
 * Deletes a link by id through PageRequest.deleteLink, closing the activity on success and
 * otherwise toasting the error message, or an empty string when it is null.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun LinkTemplateAddActivity.deleteLinkAction(
    linkId: String,
) {
    val result = PageRequest.deleteLink(linkId)
    when (result) {
        is ResultData.Success -> {
            finish()
        }
        is ResultData.Error -> {
            val message = result.exception.message
            ToastUtils.show(message ?: "")
        }
    }
}
