/*
 * Asks the server to send an SMS verification code, using an already encoded payload. It stops
 * early with a toast when there is no network. On a server error, it passes the message to the
 * fragment's phone error display.
 */
package com.lorsanex.linkstarry.ui.settings

import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils

/**
 * 获取验证码
 */
class GetCodeForRsaTask(private val rsaEncode: String?, private val fragment: AddOrChangePhoneFragment) {

    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun run() {
        // Connectivity is checked first, so no request is made while offline.
        if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
            ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_conn_error))
            return
        }
        val sendCodeRsaRequest = SendCodeRsaRequest(rsaEncode ?: "")
        val result = PageRequest.sendSMSRsa(sendCodeRsaRequest)
        when (result) {
            is ResultData.Success -> {
            }
            is ResultData.Error -> {
                val exception = result.exception
                // A missing exception message is shown as empty text.
                fragment.showPhoneError(exception.message ?: "")
            }
        }
    }

}
