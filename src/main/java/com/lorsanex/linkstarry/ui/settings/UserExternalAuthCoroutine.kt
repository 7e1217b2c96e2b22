/*
 * Binds a third-party account by sending the authorization code and login type to the server, then
 * mirrors the result locally. On success the returned AuthUser is appended to the cached userInfo
 * and a platform-specific completion view is shown. The mini loading dialog is dismissed on both
 * success and error.
 */
package com.lorsanex.linkstarry.ui.settings

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.model.app.AuthUser
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils

/**
 * 绑定第三方
 */
suspend fun SettingsAccountActivity.userExternalAuthCoroutine(code: String, loginType: String) {
    val params = JSONObject()
    params["loginId"] = code
    params["loginType"] = loginType
    when(val result = PageRequest.userExternalAuth(params)){
        is ResultData.Success -> {
            var user: AuthUser? = result.data
            mMiniLoadingDialog.dismiss()
            user?.let {
                // If no userInfo is cached, the cache is left untouched, but the completion view
                // is still shown.
                var userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
                if (userInfo != null) {
                    if (userInfo.authUsers != null) {
                        userInfo.authUsers!!.add(it)
                    } else {
                        userInfo.authUsers = mutableListOf(it)
                    }
                    CacheUtils.getInstance().putObject("userInfo", userInfo)
                }
                // Login types other than 7, 9 and 11 show no completion view.
                when (loginType) {
                    "7" -> showFacebookComplete(it.iconUrl, it.nickName?:"")
                    "9" -> showYoutubeComplete(it.iconUrl, it.nickName?:" ")
                    "11" -> showTiktokComplete(it.iconUrl, it.nickName?:" ")
                }
            }
        }
        is ResultData.Error -> {
            mMiniLoadingDialog.dismiss()
            ToastUtils.show(result.exception.message?:"")
        }
    }
}
