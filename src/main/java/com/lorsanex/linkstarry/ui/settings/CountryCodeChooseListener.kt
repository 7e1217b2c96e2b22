/*
 * Handles a pick in CountryCodeSelectDialog by pushing the chosen entry into
 * AddOrChangePhoneFragment. It stores the index and code on the fragment, shows the flag image and
 * "+code" label, and saves the choice. It then hides the phone error and checks again whether the
 * next button may be enabled, using the phone and code fields.
 */
package com.lorsanex.linkstarry.ui.settings

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.dialog.CountryCodeSelectDialog
import com.lorsanex.linkstarry.model.app.CountryCode
import com.bumptech.glide.Glide
import com.xuexiang.xui.widget.edittext.ClearEditText
import com.xuexiang.xui.widget.imageview.RadiusImageView

class CountryCodeChooseListener(private val fragment: AddOrChangePhoneFragment) : CountryCodeSelectDialog.OnCountryChooseListener {
    override fun choose(item: CountryCode, index: Int) {
        fragment.selectIndex = index
        Glide.with(fragment.requireContext()).load(item.image).into(
            fragment.view!!.findViewById<RadiusImageView>(R.id.code_logo)
        )
        fragment.view!!.findViewById<AppCompatTextView>(R.id.country_code).text =
            "+"+(item.countryCode)
        fragment.countryCode = item.countryCode
        fragment.saveCountryCode(item)
        fragment.view!!.findViewById<AppCompatTextView>(R.id.error_phone).visibility = View.GONE
        // String.format("%s", ...) turns the field's text into a plain String before trimming.
        val phone: String = String.format("%s", fragment.view!!.findViewById<ClearEditText>(R.id.phoneEt).text).trim()
        val code: String = String.format("%s", fragment.view!!.findViewById<AppCompatEditText>(R.id.codeET).text).trim()

        // Next is enabled only when a phone is typed, the code has at least 4 characters and
        // loginDataChanged accepts the phone. For example, phone "123" with code "12" goes to the
        // else branch.
        if (phone.isNotEmpty() && code.length >= 4) {

            if (!fragment.loginDataChanged(phone)) {
                fragment.noNext()
            } else {
                fragment.canNext()
            }
        } else {
            fragment.noNext()
            // When a phone is present but the code is incomplete, resending is allowed again.
            if (phone.isNotEmpty()) {
                fragment.canResend = true
            }
        }

    }
}
