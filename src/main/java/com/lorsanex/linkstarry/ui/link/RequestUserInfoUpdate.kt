/*
 * Sends a user-info update for one key and reloads the user info when the server accepts it.
 * Setting themeImage also sends theme as 0 in the same request.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.model.request.UserInfoRequest
import com.lorsanex.linkstarry.model.request.UserUpdateInfoRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

/**
 * @Description: 修改用户信息
 */
suspend fun LinksThemeFragment.requestUserInfoUpdate(key: String, value: String) {
    // The request carries a list of key/value pairs, so extra fields can go in the same update.
    val list: MutableList<UserUpdateInfoRequest> = mutableListOf()
    list.add(UserUpdateInfoRequest(key, value))
    if (key == "themeImage") {
        list.add(UserUpdateInfoRequest("theme", "0"))
    }
    updateUserInfo(UserInfoRequest(list))
}

private suspend fun LinksThemeFragment.updateUserInfo(request: UserInfoRequest) {
    when (val result = PageRequest.updateUserInfo(request)) {
        is ResultData.Success -> {
            // User info is reloaded only on success; a failure shows its message.
            getUserInfo()
        }

        is ResultData.Error -> {
            // A null exception message shows an empty toast.
            ToastUtils.show(result.exception.message ?: "")
        }

        else -> {
        }
    }
}
