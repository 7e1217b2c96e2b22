/*
 * E-mail step of the login screens; `signUp` picks the mode from the host activity's type. On
 * sign-up the password field and forgot link are hidden, next needs only an e-mail, and
 * onClickCheck takes over. On sign-in next needs an e-mail and a password and calls
 * loginWithPasswordRequest. One text watcher covers both fields, hides the last error and turns
 * next on or off.
 */
package com.lorsanex.linkstarry.ui.login

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.widget.edittext.ClearEditText

/**
 * E-mail page: sign-up checks the address and goes on to the password page; sign-in takes the
 * password here.
 */
class LoginEmailFragment : BaseFragment() {

    var inviterCode = ""

    private val signUp: Boolean
        get() = (requireActivity() as LoginPhoneAndEmailActivity).type == "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_email
    }

    override fun initViews() {
        noNext()
        if (signUp) {
            requireView().findViewById<AppCompatEditText>(R.id.passwordEt).visibility = View.GONE
            // Hidden on sign-up because the password is set later on its own page.
            requireView().findViewById<AppCompatTextView>(R.id.forget_password).visibility = View.GONE
        }
    }

    override fun initListeners() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
                // Needs both fields on sign-in but only the e-mail on sign-up. For example, with
                // an e-mail and an empty password, next is on for sign-up and off for sign-in.
                if (email().isNotEmpty() && (signUp || password().isNotEmpty())) canNext() else noNext()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        // The same watcher is on both fields, so editing either one rechecks both.
        requireView().findViewById<ClearEditText>(R.id.emailEt).addTextChangedListener(watcher)
        requireView().findViewById<AppCompatEditText>(R.id.passwordEt).addTextChangedListener(watcher)
        requireView().findViewById<AppCompatTextView>(R.id.forget_password).setOnClickListener {
            (requireActivity() as LoginPhoneAndEmailActivity).openPage(EmailPasswordResetFragment(), true)
        }
        requireView().findViewById<LottieLoadingButton>(R.id.next).setOnClickListener {
            // The values are read on the main thread before the coroutine starts.
            val email = email()
            val password = password()
            launchOnUI {
                if (signUp) onClickCheck(email) else loginWithPasswordRequest(email, password)
            }
        }
    }

    private fun email(): String =
        requireView().findViewById<ClearEditText>(R.id.emailEt).text.toString().trim()

    private fun password(): String =
        requireView().findViewById<AppCompatEditText>(R.id.passwordEt).text.toString()

    private fun canNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next).setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.WHITE)
        requireView().findViewById<LottieLoadingButton>(R.id.next).isEnabled = true
    }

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
