/*
 * Links an external social account to the current user by sending the login id and type to the
 * server. The loading dialog is dismissed on both outcomes. On success, the returned AuthUser is
 * appended to the cached UserInfo and the matching platform completion view is shown.
 */
package com.lorsanex.linkstarry.ui.login

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.model.app.AuthUser
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun KYCSocialAccountActivity.userExternalAuth(
    code: String,
    loginType: String
) {
    val json=JSONObject()
    json.put("loginId", code)
    json.put("loginType", loginType)
    when (val result =
        PageRequest.userExternalAuth(json)) {
        is ResultData.Error -> {
            val msg = result.exception.message
            mMiniLoadingDialog.dismiss()
            ToastUtils.show(msg ?: "")
        }
        is ResultData.Success -> {
            val authUser: AuthUser? = result.data
            mMiniLoadingDialog.dismiss()
            // A successful response with no AuthUser closes the dialog but leaves the cache and
            // the screen unchanged.
            if (authUser != null) {
                val info =
                    CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
                // With no UserInfo cached, the completion view still appears, but the link is not
                // recorded in the cache.
                if (info != null) {
                    // A null list is replaced with a new one-element list, so the first linked
                    // account is not lost.
                    if (info.authUsers != null) {
                        info.authUsers!!.add(authUser)
                    } else {
                        info.authUsers = mutableListOf(authUser)
                    }
                    CacheUtils.getInstance().putObject("userInfo", info)
                }
                // Only "7", "9" and "11" show a completion view. Any other loginType ends here
                // without feedback.
                when (loginType) {
                    "7" -> showFacebookComplete(authUser.iconUrl, authUser.nickName ?: "")
                    "9" -> showYoutubeComplete(authUser.iconUrl, authUser.nickName ?: "")
                    "11" -> showTiktokComplete(authUser.iconUrl, authUser.nickName ?: " ")
                }
            }
        }
    }
}
