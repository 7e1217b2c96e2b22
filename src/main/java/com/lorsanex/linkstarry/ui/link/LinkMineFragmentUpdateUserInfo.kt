/*
 * Sends a single profile field change to the server as a one-element list, calls getUserInfo only
 * when the icon changed, and shows the error text on failure.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.model.request.UserInfoRequest
import com.lorsanex.linkstarry.model.request.UserUpdateInfoRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun LinkMineFragment.updateUserInfo(key: String, value: String) {

    val list: ArrayList<UserUpdateInfoRequest> = arrayListOf()
    list.add(UserUpdateInfoRequest(key, value))
    val userUpdateInfoRequest = UserInfoRequest(list)
    val result = PageRequest.updateUserInfo(userUpdateInfoRequest)
    when (result) {
        is ResultData.Success -> {
            // Other keys get no refresh, so only an iconUrl change reloads the user info.
            if (key == "iconUrl") {
                getUserInfo()
            }
        }
        is ResultData.Error -> {
            val errorMessage = result.exception.message
            // A null message still shows a toast, with empty text.
            ToastUtils.show(errorMessage ?: "")
        }
    }
}
