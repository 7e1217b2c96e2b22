/*
 * Password step of e-mail sign-up and password reset; everything it needs comes from the fragment
 * arguments. When "isReset" is "1", it sends the new password with the checked code through
 * resetPasswordRequest. Otherwise it sends an encrypted sign-up code and opens LoginCodeFragment
 * with the arguments plus the password. The next button is disabled while the field is empty and
 * enabled once it has text. Request errors show under the field and are hidden again on the next
 * edit.
 */
package com.lorsanex.linkstarry.ui.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * Password page: on sign-up it takes the password and sends the e-mail code; after a reset code
 * was checked (isReset "1") it sets the new password.
 */
class EmailPasswordFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_email_password
    }

    override fun initViews() {
        // The field starts empty, so next starts disabled.
        noNext()
    }

    override fun initListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        requireView().findViewById<AppCompatEditText>(R.id.passwordEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit clears the error shown by the last attempt.
                requireView().findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
                // Any text at all enables next; there is no length or strength check here.
                if (s.isNotEmpty()) canNext() else noNext()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<LottieLoadingButton>(R.id.next).setOnClickListener {
            val emailNum = arguments?.getString("emailNum") ?: ""
            // The password is not trimmed, so leading and trailing spaces count as part of it.
            val password = requireView().findViewById<AppCompatEditText>(R.id.passwordEt).text.toString()
            // Only "1" selects reset; a missing "isReset" means sign-up.
            if (arguments?.getString("isReset") == "1") {
                launchOnUI {
                    resetPasswordRequest(emailNum, arguments?.getString("verifyCode") ?: "", password)
                }
            } else {
                getCodeForRsa(emailNum, password)
            }
        }
    }

    // Sends the sign-up code; on success opens the code page, which registers with this password.
    private fun getCodeForRsa(emailNum: String, password: String) {
        // With no "codeType" argument, the code is requested as type "2".
        val codeType = arguments?.getString("codeType") ?: "2"
        // Encryption runs before the network check, so it happens even when the request is never
        // sent.
        val rsaEncode = rsaCodeRequest(requireContext(), emailNum, codeType)
        launchOnUI {
            // Without a connection the button is reset and a toast is shown, and no request is
            // made.
            if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
                requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_conn_error))
                return@launchOnUI
            }
            // If encryption failed, an empty string is sent in place of the payload.
            when (val response = PageRequest.sendSMSRsa(SendCodeRsaRequest(rsaEncode ?: ""))) {
                is ResultData.Success -> {
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    // Copies every argument, such as emailNum and codeType, so LoginCodeFragment
                    // gets them along with the password.
                    val bundle = Bundle(arguments)
                    bundle.putString("password", password)
                    val fragment = LoginCodeFragment()
                    fragment.arguments = bundle
                    (requireActivity() as LoginPhoneAndEmailActivity).openPage(fragment, true)
                }
                is ResultData.Error -> {
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    showError(response.exception.message ?: "")
                }
            }
        }
    }

    private fun canNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next).setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.WHITE)
        requireView().findViewById<LottieLoadingButton>(R.id.next).isEnabled = true
    }

    /**
     * Greys out and disables the button; canNext undoes all three changes.
     */
    private fun noNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next).setBackgroundResource(R.drawable.bg_button_normal_grey_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.parseColor("#919599"))
        requireView().findViewById<LottieLoadingButton>(R.id.next).isEnabled = false
    }

    fun showError(errorTip: String) {
        requireView().findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.error_text).text = errorTip
    }

    override fun loadError() {
    }
}
