/*
 * Logs the user in with e-mail and password: after a connectivity check it builds a JSON body,
 * passes it through dealLoginDevice and sends it with PageRequest.login. Success opens
 * EconomicHomeActivity and ends the activity stack, and failures show a message through showError.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

suspend fun LoginEmailFragment.loginWithPasswordRequest(emailNum: String, password: String) {
    // When offline it only shows a toast and returns before any request is made.
    if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
        ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_no_conn))
        return
    }
    // The object returned by dealLoginDevice is what gets sent, not the local JSONObject built
    // here.
    val jsonObject = dealLoginDevice(requireContext(), JSONObject().apply {
        put("loginId", emailNum)
        put("loginType", "5")
        put("password", password)
    })

    when (val result = PageRequest.login(jsonObject)) {
        is ResultData.Success -> {
            //登录成功
            // The next button stops loading in every result branch.
            requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            startActivity(Intent(requireContext(), EconomicHomeActivity::class.java))
            // This runs after startActivity, so the home screen is launched before ActivityStack
            // finishes its activities.
            ActivityStack.instance.finishAll()
        }
        is ResultData.Error -> {
            val errorMsg = result.exception.message
            requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            // A null exception message is shown as empty text.
            showError(errorMsg ?: "")
        }
        is ResultData.ErrorCode -> {
            val code = result.code
            val errorMsg = result.exception.message
            requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            // Only codes 3314 and 5004 map to localized strings. Any other code falls back to the
            // exception message, or to empty text when it is null.
            if (code == "3314") {
                showError(getString(R.string.login_phone_user_registered_toast))
            } else if (code == "5004") {
                //用户未注册
                showError(getString(R.string.login_phone_user_login_no_register_toast))
            } else {
                showError(errorMsg ?: "")
            }
        }
    }
}
