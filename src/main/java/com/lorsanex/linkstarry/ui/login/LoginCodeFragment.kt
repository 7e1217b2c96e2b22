/*
 * Drives the screen where the user types a six-digit verification code and sends it for phone
 * login, email registration, password-reset checking or account binding, picking the path from the
 * fragment arguments. A text watcher turns the login button on only when exactly six characters
 * are present, and each request function later resets the button and shows server errors in
 * error_text. All network work runs in the view lifecycle scope, so it stops when the view is
 * destroyed. Every helper reaches widgets through view!!, so it must only run while the view
 * exists.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText
import kotlinx.coroutines.launch

/**
 * Hosted by a screen that passes a Bundle with keys such as emailNum, phoneNum, countryCode,
 * password, isBind, isReset, inviterCode and codeType.
 */
class LoginCodeFragment : Fragment() {

    /**
     * Both values read arguments on first access and become "" when the key or the whole Bundle is
     * missing, so the code below checks isNotEmpty rather than null.
     */
    val inviterCode: String by lazy { arguments?.getString("inviterCode") ?: "" }
    val codeType: String by lazy { arguments?.getString("codeType") ?: "" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts disabled and grey until six characters are typed; view is already set
        // once onCreateView has returned, so view!! inside noNext is valid here.
        noNext()
        // An empty Bundle stands in for missing arguments, so every getString below yields null
        // and the phone path is chosen with empty strings.
        val args = arguments ?: Bundle()
        val emailNum = args.getString("emailNum")
        val phoneNum = args.getString("phoneNum") ?: ""
        view.findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        // The code is complete at six digits; anything shorter keeps the button off.
        view.findViewById<VerifyCodeEditText>(R.id.verify_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 6) {
                    // Reaching six characters hides any message left from an earlier failed
                    // attempt.
                    view.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
                    canNext()
                } else {
                    noNext()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        view.findViewById<AppCompatTextView>(R.id.resend).setOnClickListener {
            // The resend target is the email when one was passed, otherwise the phone number,
            // which is "" if neither was given.
            val rsaEncode = rsaCodeRequest(requireContext(), emailNum ?: phoneNum, codeType)
            // Launching in viewLifecycleOwner's scope cancels the resend request if the user
            // leaves the screen before it finishes.
            viewLifecycleOwner.lifecycleScope.launch { getCodeForRsa(rsaEncode) }
        }
        view.findViewById<LottieLoadingButton>(R.id.login).setOnClickListener {
            val code = view.findViewById<VerifyCodeEditText>(R.id.verify_edit).text.toString()
            viewLifecycleOwner.lifecycleScope.launch {
                // Order matters: isBind wins over isReset, which wins over plain email. For
                // example, emailNum set with isReset "1" runs resetEmailCheck and never registers;
                // with no email and no flags, the phone login runs.
                when {
                    args.getString("isBind") == "1" -> userExternalAuth(emailNum ?: "", code, args.getString("password") ?: "")
                    args.getString("isReset") == "1" -> resetEmailCheck(emailNum ?: "", code)
                    emailNum != null -> registerEmailWithCode(emailNum, code, requireContext())
                    else -> loginPhoneWithCode(phoneNum, code, args.getString("countryCode") ?: "", requireContext())
                }
            }
        }
    }

    /**
     * Enables the login button and switches it to the blue background with white text.
     */
    private fun canNext() {
        view!!.findViewById<LottieLoadingButton>(R.id.login).setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
        view!!.findViewById<LottieLoadingButton>(R.id.login).setTextColor(Color.WHITE)
        view!!.findViewById<LottieLoadingButton>(R.id.login).isEnabled = true
    }

    /**
     * Disables the login button and greys it; called again after some failures so a cleared code
     * cannot be resubmitted.
     */
    fun noNext() {
        view!!.findViewById<LottieLoadingButton>(R.id.login).setBackgroundResource(R.drawable.bg_button_normal_grey_radius)
        view!!.findViewById<LottieLoadingButton>(R.id.login).setTextColor(Color.parseColor("#919599"))
        view!!.findViewById<LottieLoadingButton>(R.id.login).isEnabled = false
    }

    private suspend fun loginPhoneWithCode(phoneNum: String, code: String, countryCode: String,context: Context) {
        // With no connection, a toast is shown and nothing is sent, and the button state is left
        // as it was.
        if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
            ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_no_conn))
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("loginId", phoneNum)
        jsonObject.put("verifyCode", code)
        jsonObject.put("loginType", "0")
        jsonObject.put("countryCode", countryCode)
        // inviterCode goes into the request only when it is non-empty; an empty value leaves the
        // key out.
        if (inviterCode.isNotEmpty()) {
            jsonObject.put("inviterCode", inviterCode)
        }

        // The object returned by dealLoginDevice, not jsonObject itself, is what gets sent to the
        // server.
        val loginJo = dealLoginDevice(context,jsonObject)
        when (val result = PageRequest.loginOrRegister(loginJo)) {
            is ResultData.Success-> {
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                startActivity(Intent(requireContext(), EconomicHomeActivity::class.java))
                // The new home activity is started before every activity on the stack is finished,
                // so the login screens close behind it.
                ActivityStack.instance.finishAll()
            }

            is ResultData.Error -> {
                // 请求失败
                val message = result.exception.message
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                // Any failed attempt clears the typed code, so the user has to enter all six
                // digits again.
                view!!.findViewById<VerifyCodeEditText>(R.id.verify_edit).clearInputValue()
                view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                view!!.findViewById<AppCompatTextView>(R.id.error_text).text = message?: ""
            }

            is ResultData.ErrorCode -> {
                val code = result.code
                val message = result.exception.message
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                view!!.findViewById<VerifyCodeEditText>(R.id.verify_edit).clearInputValue()
                // Two specific codes show their own toast strings; any other code puts the
                // server's message into error_text, or "" when the message is null.
                when (code) {
                    "3314" -> {
                        ToastUtils.show(getString(R.string.login_phone_user_registered_toast))
                    }
                    "5004" -> {
                        ToastUtils.show(getString(R.string.login_phone_user_login_no_register_toast))
                    }
                    else -> {
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).text = message?: ""
                    }
                }
            }
        }
    }
    /**
     * Asks the server to send a new code. Success has no visible effect, an ErrorCode result is
     * ignored, and only an Error result is shown in error_text.
     */
    private suspend fun getCodeForRsa(rsaEncode: String?){
        if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
            ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_conn_error))
            return
        }
          // A null encoded value is sent as an empty string rather than skipping the request.
          val  request = SendCodeRsaRequest(rsaEncode ?: "")
        when (val result = PageRequest.sendSMSRsa(request)) {
            is ResultData.Success -> {
            }
            is ResultData.Error -> {
                // 请求失败
                val message = result.exception.message

                view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                view!!.findViewById<AppCompatTextView>(R.id.error_text).text = message?: ""
            }

            else -> {}
        }
    }
    /**
     * Registers with the email and code, sending the password from the arguments; on success it
     * goes to the home screen, like the phone login does.
     */
    private suspend fun registerEmailWithCode(emailNum: String, code: String,context: Context) {
        if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
            ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_no_conn))
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("loginId", emailNum)
        jsonObject.put("verifyCode", code)
        jsonObject.put("loginType", "5")
        // The password comes straight from the arguments and may be null when no password was
        // passed.
        jsonObject.put("password", arguments?.getString("password"))
        if (inviterCode.isNotEmpty()) {
            jsonObject.put("inviterCode", inviterCode)
        }

        val loginJo = dealLoginDevice(context,jsonObject)
        when (val result = PageRequest.register(loginJo)) {
            is ResultData.Success -> {
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                startActivity(Intent(requireContext(), EconomicHomeActivity::class.java))
                ActivityStack.instance.finishAll()
            }

            is ResultData.Error -> {
                val message = result.exception.message
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                view!!.findViewById<VerifyCodeEditText>(R.id.verify_edit).clearInputValue()
                // Unlike the phone path, email failures also call noNext, so the button stays
                // disabled after the input is cleared.
                noNext()
                view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                view!!.findViewById<AppCompatTextView>(R.id.error_text).text = message?: ""
            }

            is ResultData.ErrorCode -> {
                val code = result.code
                val message = result.exception.message
                // For codes 3314 and 5004, fixed string resources replace the server message in
                // error_text, while other codes show the server message.
                when (code) {
                    "3314" -> {
                        view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                        view!!.findViewById<VerifyCodeEditText>(R.id.verify_edit).clearInputValue()
                        noNext()
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).text = getString(R.string.login_phone_user_registered_toast)
                    }
                    "5004" -> {
                        view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                        view!!.findViewById<VerifyCodeEditText>(R.id.verify_edit).clearInputValue()
                        noNext()
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).text = getString(R.string.login_phone_user_login_no_register_toast)
                    }
                    "5052" -> {
                        // For 5052, the whole request, serialised with toJSONString, is handed to
                        // LinkPageRegisterActivity under the "register" extra, and the existing
                        // activity stack is then finished.
                        ToastUtils.show(getString(R.string.login_phone_user_login_username_toast))
                        startActivity(
                            Intent(
                                requireContext(),
                                LinkPageRegisterActivity::class.java
                            ).putExtra("register", loginJo.toJSONString())
                        )
                        ActivityStack.instance.finishAll()
                    }
                    else -> {
                        view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                        view!!.findViewById<VerifyCodeEditText>(R.id.verify_edit).clearInputValue()
                        noNext()
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatTextView>(R.id.error_text).text = message?: ""
                    }
                }
            }
        }
    }
    /**
     * Unlike the other request functions, this one sends without first checking the network
     * connection.
     */
    private suspend fun resetEmailCheck(emailNum: String,code:String) {

        // Asks the server to check the email and code, passing the fixed type "3" with them.
        when (val result = PageRequest.emailCheck(emailNum,code,"3")) {
            is ResultData.Success -> {
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                val bundle = Bundle()
                bundle.putString("emailNum", emailNum)
                bundle.putString("codeType", codeType)
                bundle.putString("isReset","1")
                // The checked code travels to the next page along with the email, codeType and
                // isReset "1".
                bundle.putString("verifyCode",code)
                val emailFragment = EmailPasswordFragment()
                emailFragment.arguments = bundle
                // The cast requires the host activity to be LoginPhoneAndEmailActivity; any other
                // host makes it throw ClassCastException.
                val fragActivity = requireActivity() as LoginPhoneAndEmailActivity
                fragActivity.openPage(emailFragment, true)
            }
            is ResultData.Error -> {
                // 请求失败
                val message = result.exception.message
                view!!.findViewById<LottieLoadingButton>(R.id.login).stopLoading()
                view!!.findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
                view!!.findViewById<AppCompatTextView>(R.id.error_text).text = message?: ""
            }

            else -> {}
        }
    }

}
