/*
 * Checks an e-mail address with PageRequest.userCheck and moves on to EmailPasswordFragment only
 * when the result data is 0. The address, codeType "2", the activity's isBind extra and any
 * inviter code go to that page as arguments. Any other result shows the already-exists message
 * through showError, and an Error result shows a toast.
 */
package com.lorsanex.linkstarry.ui.login

import android.os.Bundle
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

suspend fun LoginEmailFragment.onClickCheck(emailNum: String) {
        when (val result = PageRequest.userCheck(emailNum, "5", "")) {
            is ResultData.Success -> {
                val exists = result.data
                requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                // Only exactly 0 continues; any other number is treated as an existing account.
                if (exists == 0) {
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    val arg = Bundle().also {
                        it.putString("emailNum", emailNum)
                        it.putString("codeType", "2")
                        // Started from the account screen to bind this e-mail: the code page binds instead of registering.
                        it.putString("isBind", requireActivity().intent.getStringExtra("isBind"))
                        // An empty inviterCode is left out, so the next page finds no key rather
                        // than an empty string.
                        if (inviterCode.isNotEmpty()) {
                            it.putString("inviterCode", inviterCode)
                        }
                    }
                    // The host activity is cast to LoginPhoneAndEmailActivity, so hosting this
                    // fragment anywhere else throws ClassCastException.
                    val fragment = EmailPasswordFragment().also { it.arguments = arg }
                    (requireActivity() as LoginPhoneAndEmailActivity).openPage(fragment, true)
                } else {
                    showError(getString(R.string.login_phone_email_check_exists))
                }
            }
            is ResultData.Error -> {
                val errorMsg = result.exception.message
                requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                // This branch shows a toast instead of calling showError.
                ToastUtils.show(errorMsg ?: "")
            }
        }
    }
