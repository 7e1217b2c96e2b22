/*
 * Sends the account, verification code and password as an external-auth request; on success it
 * adds the account to the cached user info and opens the economic home screen, and on error it
 * shows the returned message.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.AuthUser
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * 绑定email
 * @param account String 账号（邮箱/手机）
 * @param code String 验证码
 * @param password String 密码
 */
suspend fun LoginCodeFragment.userExternalAuth(account: String, code: String, password: String) {
    val data = JSONObject().apply {
        put("loginId", account)
        // The same "5" is the type given to the AuthUser added to the cache below.
        put("loginType", "5")
        put("osType", "1")
        put("verifyCode", code)
        put("password", password)
    }
    val result = PageRequest.userExternalAuth(data)
    when (result) {
        is ResultData.Success -> {
            val authUser = result.data as AuthUser
            view!!.findViewById<LottieLoadingButton>(R.id.login)
                .stopLoading()
            val userInfo =
                CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
            if (userInfo != null) {
                val user = AuthUser("5", account, "")
                // The entry is appended without checking for an existing one, so linking the same
                // account twice caches it twice.
                if (userInfo.authUsers != null) {
                    userInfo.authUsers!!.add(user)
                } else {
                    userInfo.authUsers = mutableListOf(user)
                }
            }
            CacheUtils.getInstance().putObject("userInfo", userInfo)
            val intent = Intent(requireContext(), EconomicHomeActivity::class.java)
            startActivity(intent)
            // Finishing the activity keeps Back from returning to the login screen.
            requireActivity().finish()
        }

        is ResultData.Error -> {
            val message = result.exception.message
            view!!.findViewById<LottieLoadingButton>(R.id.login)
                .stopLoading()
            // A null message becomes an empty string, so a toast is still shown.
            ToastUtils.show(message ?: "")
        }
    }
}
