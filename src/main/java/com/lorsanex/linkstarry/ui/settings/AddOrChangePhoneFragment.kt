/*
 * Binds a phone number to the signed-in account. The country shown first is the one saved in the
 * cache, or else the first entry of the server list. The get-code link runs a pre-check task only
 * when resending is allowed and both phone and country are set. The next button runs an auth task
 * with the phone and code. One watcher on both fields enables next only for a well-shaped phone
 * plus a code of at least four characters. canResend and the 60-second timer limit how often a
 * code can be requested.
 */
package com.lorsanex.linkstarry.ui.settings

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.dialog.CountryCodeSelectDialog
import com.lorsanex.linkstarry.model.app.CountryCode
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.RsaEncryptor
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.utils.DeviceUtils
import com.xuexiang.xui.widget.edittext.ClearEditText
import com.xuexiang.xui.widget.imageview.RadiusImageView
import java.util.UUID

/**
 * 添加或更换手机号: pick the country, get an SMS code, bind the phone to the account.
 */
class AddOrChangePhoneFragment : BaseFragment() {

    var selectIndex = -1
    /**
     * Public and empty until a country is restored or chosen; both the get-code link and
     * loginDataChanged refuse to go on while it is empty.
     */
    var countryCode = ""
    /**
     * Gates the get-code link; the timer's onFinish sets it back to true.
     */
    var canResend = true
    private var countryCodes: List<CountryCode> = emptyList()
    /**
     * Counts down 60 000 ms in 1 000 ms ticks; lazy, so the timer exists only once something
     * touches it.
     */
    val timer by lazy {
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction: 42 999 ms left shows "42s".
                requireView().findViewById<AppCompatTextView>(R.id.get_code).text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                // Puts the link's label back and allows a new request.
                requireView().findViewById<AppCompatTextView>(R.id.get_code).text = getString(R.string.page_settings_account_get_code)
                canResend = true
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_add_or_change_phone

    override fun initViews() {
        noNext()
        // The cached country comes first, so the page reopens with the last saved pick; on a cache
        // miss countryCode stays empty until the list loads.
        CacheUtils.getInstance().getObject("countryCode", CountryCode::class.java)?.let {
            countryCode = it.countryCode
            requireView().findViewById<AppCompatTextView>(R.id.country_code).text = "+$countryCode"
            Glide.with(this).load(it.image).into(requireView().findViewById<RadiusImageView>(R.id.code_logo))
        }
        launchOnUI {
            when (val result = PageRequest.getCountryCode()) {
                is ResultData.Success -> {
                    countryCodes = result.data ?: emptyList()
                    // The list only picks a country when none was restored, so a cached choice is
                    // never replaced by the first entry.
                    if (countryCode.isEmpty() && countryCodes.isNotEmpty()) {
                        // Going through the picker's own listener with index 0 makes the automatic
                        // pick follow the same path as a manual one.
                        CountryCodeChooseListener(this@AddOrChangePhoneFragment).choose(countryCodes[0], 0)
                    }
                }
                is ResultData.Error -> showPhoneError(result.exception.message ?: "")
            }
        }
    }

    override fun initListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener {
            // Pops this fragment off the back stack it was added to, returning to the screen
            // below.
            parentFragmentManager.popBackStack()
        }
        requireView().findViewById<View>(R.id.layout_country).setOnClickListener {
            CountryCodeSelectDialog(requireContext(), countryCodes, CountryCodeChooseListener(this)).show()
        }
        requireView().findViewById<AppCompatTextView>(R.id.get_code).setOnClickListener {
            val phone = phone()
            // If any of the three fails the tap is ignored without a message.
            if (canResend && phone.isNotEmpty() && countryCode.isNotEmpty()) {
                launchOnUI { UserPreCheckTask(phone, this@AddOrChangePhoneFragment).run() }
            }
        }
        requireView().findViewById<LottieLoadingButton>(R.id.next).setOnClickListener {
            // Phone and code are read when tapped; the button is only enabled after the watcher
            // approved them.
            launchOnUI { UserExternalAuthTask(phone(), code(), this@AddOrChangePhoneFragment).run() }
        }
        // Shared by both fields, so editing either one rechecks the whole form.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<AppCompatTextView>(R.id.error_phone).visibility = View.GONE
                // afterTextChanged runs once the edit is in the field, so phone() and code() see
                // it; with a valid phone, code "123" keeps next disabled and "1234" enables it.
                if (phone().isNotEmpty() && code().length >= 4 && loginDataChanged(phone())) canNext() else noNext()
            }
        }
        requireView().findViewById<ClearEditText>(R.id.phoneEt).addTextChangedListener(watcher)
        requireView().findViewById<AppCompatEditText>(R.id.codeET).addTextChangedListener(watcher)
    }

    private fun phone() = requireView().findViewById<ClearEditText>(R.id.phoneEt).text.toString().trim()

    private fun code() = requireView().findViewById<AppCompatEditText>(R.id.codeET).text.toString().trim()

    /** The country picked last time comes back when the page opens again. */
    fun saveCountryCode(item: CountryCode) {
        CacheUtils.getInstance().putObject("countryCode", item)
    }

    /** A phone number the bind can be tried with. */
    fun loginDataChanged(phone: String): Boolean {
        // Patterns.PHONE checks only the shape (digits with an optional "+", parentheses, spaces,
        // dots or dashes), not length per country, and the number is matched without its country
        // code.
        return countryCode.isNotEmpty() && Patterns.PHONE.matcher(phone).matches()
    }

    fun canNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next).setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.WHITE)
        requireView().findViewById<LottieLoadingButton>(R.id.next).isEnabled = true
    }

    fun noNext() {
        requireView().findViewById<LottieLoadingButton>(R.id.next).setBackgroundResource(R.drawable.bg_button_normal_grey_radius)
        requireView().findViewById<LottieLoadingButton>(R.id.next).setTextColor(Color.parseColor("#919599"))
        requireView().findViewById<LottieLoadingButton>(R.id.next).isEnabled = false
    }

    /**
     * Hidden again by the next edit in either field.
     */
    fun showPhoneError(error: String) {
        requireView().findViewById<AppCompatTextView>(R.id.error_phone).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.error_phone).text = error
    }

    // Encrypts the SMS code request and sends it, as the sign-in pages do.
    fun getCodeForRsa(phone: String, context: Context) {
        val jo = JSONObject()
        jo["target"] = phone
        jo["codeType"] = "1"
        jo["deviceId"] = DeviceUtils.getDeviceId(context)
        // Milliseconds since the epoch, taken when the request is built.
        jo["timestamp"] = System.currentTimeMillis()
        // A fresh 32-hex-character id on every call, so two requests for the same phone never
        // carry the same id.
        jo["requestId"] = UUID.randomUUID().toString().replace("-", "")
        // The whole JSON string is encrypted in one piece; a null result is passed to the task as
        // it is.
        val result: String? = RsaEncryptor.get().encrypt(jo.toJSONString())
        launchOnUI { GetCodeForRsaTask(result, this@AddOrChangePhoneFragment).run() }
    }

    override fun loadError() {}

    /** The countdown writes into this view, so it stops with it. */
    override fun onDestroyView() {
        // Reading the lazy timer here creates it if it was never used; cancelling a timer that
        // never started has no effect.
        timer.cancel()
        super.onDestroyView()
    }
}
