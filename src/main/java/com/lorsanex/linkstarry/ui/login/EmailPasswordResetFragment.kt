/*
 * Drives an email password reset screen. The next button is enabled only while the trimmed email
 * text is non-empty. Tapping it checks the email format, then asks PageRequest.userCheck whether
 * the account exists. If it does, the fragment sends an RSA-encrypted code request through
 * PageRequest.sendSMSRsa and opens LoginCodeFragment through the host activity. Every failure
 * stops the button's loading state and shows a message in error_text. Views are looked up with
 * requireView() on each use, so these methods must run only while the fragment's view exists.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.RsaEncryptor
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.utils.DeviceUtils
import com.xuexiang.xui.widget.edittext.ClearEditText
import java.util.UUID
import java.util.regex.Pattern

class EmailPasswordResetFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_email_password_reset
    }

    override fun initViews() {
        // The field starts empty, so the button starts disabled; the text watcher enables it
        // later.
        noNext()
    }

    override fun initListeners() {
        // Back finishes the whole host activity rather than popping this fragment.
        requireView().findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener(View.OnClickListener {
            requireActivity().finish()
        })
        requireView().findViewById<LottieLoadingButton>(R.id.next).setOnClickListener(View.OnClickListener {
            run {
                val emailNum =
                    requireView().findViewById<ClearEditText>(R.id.emailEt).getText().toString().trim()
                // The format check comes before any network call, so malformed input never reaches
                // the server.
                if (isEmail(emailNum)) {
                    launchOnUI {
                        // "5" and "" are fixed arguments to userCheck; their meaning is defined
                        // inside PageRequest.
                        when (val response = PageRequest.userCheck(emailNum, "5", "")) {
                            is ResultData.Success -> {
                                val data = response.data
                                // Only an Int result equal to 0 counts as "account not found". Any
                                // other data, including a non-Int value, goes on to send the code.
                                // For example, data 1 leads to getCodeForRsa.
                                if (data is Int && data == 0) {
                                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                                    showError(getString(R.string.login_phone_email_check_unexists))
                                } else {
                                    getCodeForRsa(emailNum, requireContext())
                                }
                            }
                            is ResultData.Error -> {
                                val errorMessage = response.exception.message
                                requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                                showError(errorMessage ?: "")
                            }
                        }
                    }
                } else {
                    // Each failure branch stops loading so the button can be tapped again.
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    showError(getString(R.string.login_phone_email_check_error))
                }
            }
        })
        requireView().findViewById<ClearEditText>(R.id.emailEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit hides an error that was shown before.
                requireView().findViewById<AppCompatTextView>(R.id.error_text).setVisibility(View.GONE)
                val accountText: String = s.toString().trim()
                // Whitespace-only input counts as empty: "  " trims to "" and keeps the button
                // disabled.
                if (accountText.length > 0) {
                    canNext()
                } else {
                    noNext()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * canNext and noNext always set background, text colour and enabled state together, so the
     * button's look matches whether it can be clicked.
     */
    private fun canNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next).setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.WHITE)
        requireView().findViewById<LottieLoadingButton>(R.id.next).isEnabled = true
    }

    private fun noNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next)
            .setBackgroundResource(R.drawable.bg_button_normal_grey_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.parseColor("#919599"))
        requireView().findViewById<LottieLoadingButton>(R.id.next).setEnabled(false)
    }

    fun isEmail(email: String): Boolean {
        val regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$"
        val p: Pattern = Pattern.compile(regex)
        val m = p.matcher(email)
        return m.matches()
    }

    // Encrypts the code request and sends it; on success opens the code input page.
    fun getCodeForRsa(account: String, context: Context) {
        val deviceId: String = DeviceUtils.getDeviceId(context)
        val jo = JSONObject()
        jo["target"] = account
        jo["codeType"] = "3"
        jo["deviceId"] = deviceId
        // The payload is built and encrypted before the coroutine starts, so the timestamp is
        // taken at tap time. The requestId is a UUID with its dashes removed, which leaves 32 hex
        // characters.
        jo["timestamp"] = System.currentTimeMillis()
        jo["requestId"] = UUID.randomUUID().toString().replace("-", "")
        val encryptor: RsaEncryptor = RsaEncryptor.get()
        val result: String? = encryptor.encrypt(jo.toJSONString())
        Log.e("Linkstarry", result ?: "")
        launchOnUI {
            // Without a connection, a toast is shown and the coroutine returns before anything is
            // sent.
            if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
                ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_conn_error))
                return@launchOnUI
            }
            // If encrypt returned null, an empty string is sent as the request body.
            val sendCodeRsaRequest = SendCodeRsaRequest(result ?: "")
            when (val response = PageRequest.sendSMSRsa(sendCodeRsaRequest)) {
                is ResultData.Success -> {
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    val bundle = Bundle()
                    bundle.putString("emailNum", account)
                    // This codeType "3" matches the one in the encrypted payload. These values are
                    // passed as strings for LoginCodeFragment to read.
                    bundle.putString("codeType", "3")
                    bundle.putString("isReset", "1")
                    val fragment = LoginCodeFragment()
                    fragment.arguments = bundle
                    (requireActivity() as LoginPhoneAndEmailActivity).openPage(fragment, true)
                }
                is ResultData.Error -> {
                    val errorMessage = response.exception.message
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    showError(errorMessage ?: "")
                }
            }
        }
    }

    fun showError(errorTip: String) {
        // The view is made visible even for an empty message, so a null exception message still
        // shows an empty error area.
        requireView().findViewById<AppCompatTextView>(R.id.error_text).setVisibility(View.VISIBLE)
        requireView().findViewById<AppCompatTextView>(R.id.error_text).setText(errorTip)
    }


    /**
     * Does nothing for this screen.
     */
    override fun loadError() {

    }
}
