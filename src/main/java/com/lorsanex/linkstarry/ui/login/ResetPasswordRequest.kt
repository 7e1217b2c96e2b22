/*
 * Resets the password with the emailed verification code and, on success, passes the email and new
 * password to loginWithPasswordRequest. That request then does its own connectivity check, ends
 * the loading state and navigates. Reset failures stop the button and show the message in a long
 * toast rather than through showError. No connectivity check is made before the reset call itself.
 */
package com.lorsanex.linkstarry.ui.login

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

suspend fun EmailPasswordFragment.resetPasswordRequest(emailNum: String, code: String, newPassword: String) {
    val json = JSONObject()
    json["target"] = emailNum
    json["verifyCode"] = code
    json["password"] = newPassword
    when (val result = PageRequest.resetPassword(json)) {
        is ResultData.Success -> {
            // 重置成功后直接用新密码登录
            // On success the user is logged in with the new password; the loading button is left
            // running for that request to stop.
            loginWithPasswordRequest(emailNum, newPassword)
        }
        is ResultData.Error -> {
            // 重置密码请求异常
            val msg = result.exception.message
            // A null message produces an empty long toast.
            view!!.findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            ToastUtils.showLong(msg ?: "")
        }
        is ResultData.ErrorCode -> {
            // Server error codes are not told apart here; every code shows its exception message.
            view!!.findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            ToastUtils.showLong(result.exception.message ?: "")
        }
        else -> {}
    }
}
