/*
 * Deletes a link by id and closes the screen on success; on failure the screen stays open and the
 * error message is toasted.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun LinkEditActivity.deleteLinkRequest(linkId: String) {
    when (val result = PageRequest.deleteLink(linkId)) {
        is ResultData.Success -> {
            finish()
        }
        is ResultData.Error -> {
            val err = result.exception.message
            ToastUtils.show(err ?: "")
        }
    }
}
