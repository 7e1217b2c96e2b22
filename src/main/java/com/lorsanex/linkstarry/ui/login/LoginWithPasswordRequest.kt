/*
 * Logs the fragment's user in with an email and password and reacts to each outcome of the
 * request. It first checks connectivity, then builds a JSON body with loginType "5", passes it
 * through dealLoginDevice, and sends it with PageRequest.login. On success it opens
 * EconomicHomeActivity and asks ActivityStack to finish its activities. On failure the loading
 * button is stopped and the error is shown, except for server codes "3314" and "5004", which leave
 * the button running and close the host activity.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * Must run in a coroutine while the fragment has a view, because each view!! throws if the view is
 * null.
 */
suspend fun EmailPasswordFragment.loginWithPasswordRequest(emailNum: String, password: String) {
    // When offline, nothing is sent; the button stops and a toast replaces the request.
    if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
        view!!.findViewById<LottieLoadingButton>(R.id.next).stopLoading()
        ToastUtils.show(BaseApp.CONTEXT
            .getString(R.string.network_common_toast_no_conn))
        return
    }

    val json = JSONObject()
    json["loginId"] = emailNum
    json["loginType"] = "5"
    json["password"] = password

    // The body that dealLoginDevice returns, built from the context and this JSON, is what gets
    // sent, not the raw JSON.
    when (val result = PageRequest.login(dealLoginDevice(requireContext(), json))) {
        is ResultData.Success -> {
            // 登录成功
            val user = result.data as UserInfo

            view!!.findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            startActivity(Intent(requireContext(), EconomicHomeActivity::class.java))
            ActivityStack.instance.finishAll()
        }
        is ResultData.Error -> {
            // 登录请求异常
            val msg = result.exception.message

            view!!.findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            // A null exception message becomes an empty string before it reaches showError.
            showError(msg ?: "")
        }
        is ResultData.ErrorCode -> {
            val errorCode = result.code
            val msg = result.exception.message
            // Codes are compared as strings, so "3314" matches but a numeric 3314 would not.
            if (errorCode == "3314") {
                ToastUtils.showLong(getString(R.string.login_phone_user_registered_toast))
                requireActivity().finish()
            } else if (errorCode == "5004") {
                ToastUtils.showLong(getString(R.string.login_phone_user_login_no_register_toast))
                requireActivity().finish()
            } else {
                view!!.findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                showError(msg ?: "")
            }
        }
    }
}
