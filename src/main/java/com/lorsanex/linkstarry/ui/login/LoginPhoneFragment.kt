/*
 * Collects a phone number for sign-up or sign-in and asks the server to send that number a
 * verification code. On start it disables the next button and hides the invite entry unless the
 * host activity's type is "0". It then loads the country list and preselects the first country.
 * Typing in the phone field switches the next button on or off. The country and invite dialogs
 * fill countryCode and inviterCode. The next button's request reads both and, on success, hands
 * the phone, country and code type "1" to LoginCodeFragment through the host activity.
 */
package com.lorsanex.linkstarry.ui.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.dialog.CountryCodeSelectDialog
import com.lorsanex.linkstarry.dialog.InviteCodeDialog
import com.lorsanex.linkstarry.model.app.CountryCode
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.widget.edittext.ClearEditText
import com.xuexiang.xui.widget.imageview.RadiusImageView

/** Phone sign-up / sign-in: country code, phone number and an optional invite code. */
class LoginPhoneFragment : BaseFragment() {

    /**
     * Public and empty by default; getCodeForRsa adds it to the code page's arguments only when it
     * is not empty.
     */
    var inviterCode = ""
    /**
     * Holds the digits only, without "+", as chooseCountry stores item.countryCode; it stays empty
     * until a country is chosen, and that empty value is what the code page receives if the list
     * never loads.
     */
    private var countryCode = ""
    /**
     * Filled once by the request in initViews; the picker dialog gets whatever this holds when it
     * is tapped, so a tap before the request returns opens it with an empty list.
     */
    private var countryCodes: List<CountryCode> = emptyList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_phone
    }

    override fun initViews() {
        // Starts disabled because the phone field is empty here; only onTextChanged turns the
        // button on.
        noNext()
        // The invite code only counts when an account is created.
        if ((requireActivity() as LoginPhoneAndEmailActivity).type != "0") {
            requireView().findViewById<AppCompatTextView>(R.id.invite_code).visibility = View.GONE
        }
        launchOnUI {
            when (val result = PageRequest.getCountryCode()) {
                is ResultData.Success -> {
                    // A null payload counts as an empty list, in which case nothing is preselected
                    // and countryCode stays empty.
                    countryCodes = result.data ?: emptyList()
                    if (countryCodes.isNotEmpty()) {
                        // Preselecting the first entry lets a code be requested without opening
                        // the picker.
                        chooseCountry(countryCodes[0])
                    }
                }
                is ResultData.Error -> {
                    // A failed country load reuses the phone error line; a null message shows the
                    // line with empty text.
                    showPhoneError(result.exception.message ?: "")
                }
            }
        }
    }

    override fun initListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.country_code).setOnClickListener {
            // The dialog's index argument is ignored; only the chosen item matters.
            CountryCodeSelectDialog(requireContext(), countryCodes, object : CountryCodeSelectDialog.OnCountryChooseListener {
                override fun choose(item: CountryCode, index: Int) {
                    chooseCountry(item)
                }
            }).show()
        }
        requireView().findViewById<AppCompatTextView>(R.id.invite_code).setOnClickListener {
            InviteCodeDialog(requireContext(), LoginPhoneFragmentInviteCodeListener(this)).show()
        }
        requireView().findViewById<ClearEditText>(R.id.phoneEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit hides the last server error, so an error only stays until the number is
                // changed.
                requireView().findViewById<AppCompatTextView>(R.id.error_phone).visibility = View.GONE
                // Only blank input is rejected here, with no format check: "  12 " trims to "12"
                // and enables the button.
                if (s.toString().trim().isNotEmpty()) canNext() else noNext()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        requireView().findViewById<LottieLoadingButton>(R.id.next).setOnClickListener {
            // Trimmed the same way as in the watcher, so the number sent matches the one that
            // enabled the button.
            val phone = requireView().findViewById<ClearEditText>(R.id.phoneEt).text.toString().trim()
            // Code type "1" here matches the codeType put into the code page's arguments on
            // success.
            getCodeForRsa(phone, rsaCodeRequest(requireContext(), phone, "1"))
        }
    }

    private fun chooseCountry(item: CountryCode) {
        countryCode = item.countryCode
        Glide.with(this).load(item.image).into(requireView().findViewById<RadiusImageView>(R.id.code_logo))
        requireView().findViewById<AppCompatTextView>(R.id.country_code).text = "+" + item.countryCode
    }

    // Sends the code; on success opens the code page for this phone.
    private fun getCodeForRsa(phone: String, rsaEncode: String?) {
        launchOnUI {
            // Checked before anything is sent; offline, the button's loading state is reset and
            // only a toast appears.
            if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
                requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                ToastUtils.show(BaseApp.CONTEXT.getString(R.string.network_common_toast_conn_error))
                return@launchOnUI
            }
            // A null encrypted payload is still sent, as an empty string, rather than skipping the
            // request.
            when (val response = PageRequest.sendSMSRsa(SendCodeRsaRequest(rsaEncode ?: ""))) {
                is ResultData.Success -> {
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    val bundle = Bundle()
                    bundle.putString("phoneNum", phone)
                    bundle.putString("countryCode", countryCode)
                    bundle.putString("codeType", "1")
                    // Leaving the key out entirely when empty means the code page sees no
                    // inviterCode at all instead of "".
                    if (inviterCode.isNotEmpty()) {
                        bundle.putString("inviterCode", inviterCode)
                    }
                    val fragment = LoginCodeFragment()
                    fragment.arguments = bundle
                    (requireActivity() as LoginPhoneAndEmailActivity).openPage(fragment, true)
                }
                is ResultData.Error -> {
                    requireView().findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    // The server's message appears under the phone field and is cleared again by
                    // the next edit.
                    showPhoneError(response.exception.message ?: "")
                }
            }
        }
    }

    /**
     * canNext and noNext always set background, text colour and isEnabled together, so the
     * button's look matches whether it can be pressed.
     */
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

    private fun showPhoneError(errorTip: String) {
        requireView().findViewById<AppCompatTextView>(R.id.error_phone).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.error_phone).text = errorTip
    }

    override fun loadError() {
    }
}
