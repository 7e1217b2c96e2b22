/*
 * Deletes a link through PageRequest, then closes the given activity on success or shows the
 * failure message as a toast.
 */
package com.lorsanex.linkstarry.ui.link

import android.app.Activity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun deleteLink(linkId: String, activity: Activity) {
    when (val result = PageRequest.deleteLink(linkId)) {
        is ResultData.Success -> {
            activity.finish()
        }

        is ResultData.Error -> {
            val errorMsg = result.exception.message
            // A null exception message is replaced with an empty string.
            ToastUtils.show(errorMsg ?: "")
        }
    }
}
