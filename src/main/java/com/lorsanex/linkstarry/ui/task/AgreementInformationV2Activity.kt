/*
 * Collects a signer's first name, last name, ID-card or passport number, country and email, then
 * starts a sign-content request once the user confirms a dialog. A later submit sends the same
 * field values in a sign request. initView wires the listeners, resets the floating labels,
 * configures the WebView and fills the document-type spinner. The region picker's result fills
 * countryCode and the spinner sets num_type, and checkInputError reads both. The shared step field
 * decides what submit and back do: at 1, submit validates and back closes the screen; at any other
 * value, submit signs and back returns to the form.
 */
package com.lorsanex.linkstarry.ui.task

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.dialog.PaymentRegionDialog
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.SpinnerUtils
import com.xuexiang.xui.widget.layout.XUILinearLayout

import java.util.regex.Pattern

class AgreementInformationV2Activity : BaseActivity() {

    /**
     * Built in initView with the ID-card entry first and the passport entry second. The spinner
     * listener's positions 0 and 1 depend on that order, so reordering the list means changing its
     * when branches too.
     */
    private var typeList: MutableList<String>? = null
    /**
     * Filled in initData from the "merchantId" extra, or "1" when the extra is missing. Both
     * getSignContent and userSign receive it unchanged.
     */
    private var merchantId = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_agreement_information
    }

    /**
     * Soft input starts hidden, so the keyboard shows only when a field's focus listener calls
     * KeyboardUtils.showSoftInput. The spinner gets its items last, after setListener has already
     * installed its selection listener.
     */
    override fun initView() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        val title = findViewById<AppCompatTextView>(R.id.tv_title)
        title.text = getString(R.string.link_provider_agreement_information_title)
        setListener()
        initViews()
        initWebView()
        // A fresh list is made on every call. Its two strings become the spinner entries in
        // exactly this order.
        typeList = ArrayList()
        typeList?.add(getString(R.string.link_provider_agreement_information_type_idcard))
        typeList?.add(getString(R.string.link_provider_agreement_information_type_passport))
        val spinner = findViewById<Spinner>(R.id.spinner_num_type)
        SpinnerUtils.setPopupBackground(spinner, R.drawable.bg_link_add_url_edit_grey)
        SpinnerUtils.setItems(spinner, typeList!!.toTypedArray())
    }


    /**
     * Stays empty until regionPickLauncher returns a usable result. checkInputError stops while it
     * is empty, and both requests send it as it stands.
     */
    private var countryCode = ""

    /**
     * Installs every handler on the form: back, region row, submit, the four text watchers, the
     * four focus listeners and the spinner. All of them look views up by id on each event rather
     * than keeping references.
     */
    private fun setListener() {
        val back = findViewById<AppCompatImageView>(R.id.back)
        back.setOnClickListener {
            // For any step other than 1, back resets step to 1 and restores the first-step title,
            // button text, input block and spacer, and it hides the WebView. The field contents
            // are kept, so the user returns to what they typed.
            if (step == 1) {
                finish()
            } else {
                step = 1
                val title = findViewById<AppCompatTextView>(R.id.tv_title)
                title.text = getString(R.string.link_provider_agreement_information_title)
                val submit = findViewById<LottieLoadingButton>(R.id.submit)
                submit.setContentText(getString(R.string.link_provider_agreement_information_confirm))
                findViewById<XUILinearLayout>(R.id.layout_input).visibility = View.VISIBLE
                findViewById<View>(R.id.view_weight).visibility = View.VISIBLE
                findViewById<WebView>(R.id.webView).visibility = View.GONE
            }
        }
        val layoutCountry = findViewById<FrameLayout>(R.id.layout_city)
        layoutCountry.setOnClickListener {
            // Opens PaymentRegionDialog through regionPickLauncher with forSign set to true. The
            // chosen region comes back only in the launcher callback at the end of this class.
            val intent = Intent(this, PaymentRegionDialog::class.java)
            intent.putExtra("forSign",true)
            regionPickLauncher.launch(intent)
        }
        val submit = findViewById<LottieLoadingButton>(R.id.submit)
        submit.setOnClickListener {
            // On step 1 the button's loading state is stopped first. checkInputError then either
            // shows one error label or opens the confirmation dialog.
            if (step == 1) {

                findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                checkInputError()

            } else {
                // On later steps the four fields are read again at click time, so any edits made
                // since the first submit are what userSign sends. The current countryCode and
                // merchantId go with them.
                val firstName = findViewById<AppCompatEditText>(R.id.et_firstname)
                    .text.toString().trim()
                val lastName = findViewById<AppCompatEditText>(R.id.et_lastname)
                    .text.toString().trim()
                val identify = findViewById<AppCompatEditText>(R.id.et_number)
                    .text.toString().trim()
                val email = findViewById<AppCompatEditText>(R.id.et_email)
                    .text.toString().trim()
                userSign(merchantId,firstName,lastName,identify,countryCode,email)
            }
        }

        // Each of the four text watchers hides its own error label on the first keystroke, which
        // clears a message left by checkInputError. The country error has no watcher and is
        // cleared only by the region picker callback.
        val et_firstname = findViewById<AppCompatEditText>(R.id.et_firstname)
        et_firstname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.firstname_error).visibility =
                    View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        val et_lastname = findViewById<AppCompatEditText>(R.id.et_lastname)
        et_lastname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.lastname_error).visibility =
                    View.GONE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        val et_number = findViewById<AppCompatEditText>(R.id.et_number)
        et_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.number_error).visibility =
                    View.GONE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        val et_email = findViewById<AppCompatEditText>(R.id.et_email)
        et_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.email_error).visibility =
                    View.GONE

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Floating-label behaviour. When the field gains focus while empty, the title rises from
        // DensityUtils.dp2px(7f) to 0 over 200 ms and shrinks from 15sp to 12sp. When focus leaves while empty,
        // it reverses. A field with text keeps its raised label, and only the border and title
        // colour change.
        et_firstname.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->

                if (hasFocus) {
                    // The blue-line background marks the focused field. It is swapped back to the
                    // grey one on focus loss.
                    findViewById<ConstraintLayout>(R.id.layout_firstname)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                    // The keyboard is requested explicitly because the window's soft input state
                    // was set to hidden in initView.
                    KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_firstname))
                    // Trimmed text decides the case, so a field holding only spaces counts as
                    // empty. The label's text size jumps at once, while only translationY is
                    // animated over the 200 ms.
                    if (findViewById<AppCompatEditText>(R.id.et_firstname)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_firstname)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            DensityUtils.dp2px(7f).toFloat(), 0f
                        ).setDuration(200)
                            .apply {
                                start()
                            }
                        // BOTTOM gravity places typed text under the raised label. The focus-loss
                        // branch puts CENTER_VERTICAL back only when the field is still empty.
                        findViewById<AppCompatEditText>(R.id.et_firstname).gravity =
                            Gravity.BOTTOM
                        topTitle.textSize = 12f
                    }
                    findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
                        Color.parseColor("#2A82E4")
                    )
                } else {

                    // On focus loss the border always returns to grey, but the label drops only
                    // for an empty field. A field holding only spaces therefore gets its label
                    // moved back over those spaces.
                    findViewById<ConstraintLayout>(R.id.layout_firstname)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                    if (findViewById<AppCompatEditText>(R.id.et_firstname)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_firstname)
                        // This is the reverse animation: 0 to DensityUtils.dp2px(7f). On a screen
                        // with density 3.0 that is about 21 px, the same offset initViews sets as
                        // the resting position.
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            0f,
                            DensityUtils.dp2px(7f).toFloat()
                        ).setDuration(200)
                            .apply {
                                start()
                            }
                        findViewById<AppCompatEditText>(R.id.et_firstname).gravity =
                            Gravity.CENTER_VERTICAL
                        topTitle.textSize = 15f
                    }
                    findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
                        Color.parseColor(
                            "#999999"
                        )
                    )
                }
            }

        // Same pattern as the first-name listener, applied to layout_lastname, title_lastname and
        // et_lastname. Any change to offsets, sizes or colours must be copied to all four
        // listeners and to initViews.
        et_lastname.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->

                if (hasFocus) {
                    findViewById<ConstraintLayout>(R.id.layout_lastname)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                    KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_lastname))
                    if (findViewById<AppCompatEditText>(R.id.et_lastname)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_lastname)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            DensityUtils.dp2px(7f).toFloat(), 0f
                        ).setDuration(200)
                            .apply {
                                start()
                            }
                        findViewById<AppCompatEditText>(R.id.et_lastname).gravity =
                            Gravity.BOTTOM
                        topTitle.textSize = 12f
                    }
                    findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
                        Color.parseColor("#2A82E4")
                    )
                } else {

                    findViewById<ConstraintLayout>(R.id.layout_lastname)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                    if (findViewById<AppCompatEditText>(R.id.et_lastname)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_lastname)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            0f,
                            DensityUtils.dp2px(7f).toFloat()
                        ).setDuration(200)
                            .apply {
                                start()
                            }
                        findViewById<AppCompatEditText>(R.id.et_lastname).gravity =
                            Gravity.CENTER_VERTICAL
                        topTitle.textSize = 15f
                    }
                    findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
                        Color.parseColor(
                            "#999999"
                        )
                    )
                }
            }

        // Same pattern for the number field. Its label text is whatever the spinner last set, so
        // the animation moves the ID-card or the passport hint.
        et_number.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->

                if (hasFocus) {
                    findViewById<ConstraintLayout>(R.id.layout_number)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                    KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_number))
                    if (findViewById<AppCompatEditText>(R.id.et_number)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_number)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            DensityUtils.dp2px(7f).toFloat(), 0f
                        ).setDuration(200)
                            .apply {
                                start()
                            }
                        findViewById<AppCompatEditText>(R.id.et_number).gravity =
                            Gravity.BOTTOM
                        topTitle.textSize = 12f
                    }
                    findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
                        Color.parseColor("#2A82E4")
                    )
                } else {

                    findViewById<ConstraintLayout>(R.id.layout_number)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                    if (findViewById<AppCompatEditText>(R.id.et_number)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_number)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            0f,
                            DensityUtils.dp2px(7f).toFloat()
                        ).setDuration(200)
                            .apply {
                                start()
                            }

                        findViewById<AppCompatEditText>(R.id.et_number).gravity =
                            Gravity.CENTER_VERTICAL
                        topTitle.textSize = 15f
                    }
                    findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
                        Color.parseColor(
                            "#999999"
                        )
                    )

                }
            }

        // Same pattern for the email field, with layout_email, title_email and et_email.
        et_email.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->

                if (hasFocus) {
                    findViewById<ConstraintLayout>(R.id.layout_email)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                    KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_email))
                    if (findViewById<AppCompatEditText>(R.id.et_email)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_email)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            DensityUtils.dp2px(7f).toFloat(), 0f
                        ).setDuration(200)
                            .apply {
                                start()
                            }
                        findViewById<AppCompatEditText>(R.id.et_email).gravity =
                            Gravity.BOTTOM
                        topTitle.textSize = 12f
                    }
                    findViewById<AppCompatTextView>(R.id.title_email).setTextColor(
                        Color.parseColor(
                            "#2A82E4"
                        )
                    )
                } else {

                    findViewById<ConstraintLayout>(R.id.layout_email)
                        .background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                    if (findViewById<AppCompatEditText>(R.id.et_email)
                            .text.toString().trim().isEmpty()
                    ) {
                        val topTitle = findViewById<AppCompatTextView>(R.id.title_email)
                        ObjectAnimator.ofFloat(
                            topTitle,
                            "translationY",
                            0f,
                            DensityUtils.dp2px(7f).toFloat()
                        ).setDuration(200)
                            .apply {
                                start()
                            }

                        findViewById<AppCompatEditText>(R.id.et_email).gravity =
                            Gravity.CENTER_VERTICAL
                        topTitle.textSize = 15f
                    }
                    findViewById<AppCompatTextView>(R.id.title_email).setTextColor(
                        Color.parseColor(
                            "#999999"
                        )
                    )

                }
            }

        val spinnerNumType = findViewById<Spinner>(R.id.spinner_num_type)
        spinnerNumType.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Selecting a type hides any number error, since that message names the previous type.
            // The number field is then relabelled and num_type is set, and checkInputError uses
            // num_type to word its message. Positions other than 0 and 1 change nothing.
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                findViewById<AppCompatTextView>(R.id.number_error).visibility =
                    View.GONE

                when (position) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.title_number).text =
                            getString(R.string.link_provider_agreement_information_idcard_hint)
                        num_type = "id"
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.title_number).text =
                            getString(R.string.link_provider_agreement_information_passport_hint)
                        num_type = "passport"
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    /**
     * Only ever "id" or "passport" in this class. It starts at "id" to match the spinner's first
     * entry and the ID-card hint that initViews sets.
     */
    private var num_type = "id"

    private val SIGN_BACK = 10001

    /**
     * Checks the fields in screen order and returns at the first failure, so only one error label
     * is shown at a time. For example, with both first name and email empty, only firstname_error
     * appears. Each message formats the field's own label into the shared error-suffix string.
     */
    private fun checkInputError() {
        val firstName =
            findViewById<AppCompatEditText>(R.id.et_firstname)
                .text.toString().trim()
        val lastName =
            findViewById<AppCompatEditText>(R.id.et_lastname)
                .text.toString().trim()
        val identify =
            findViewById<AppCompatEditText>(R.id.et_number)
                .text.toString().trim()
        val email =
            findViewById<AppCompatEditText>(R.id.et_email)
                .text.toString().trim()
        if (firstName.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.firstname_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.firstname_error).text =
                String.format(
                    getString(R.string.link_provider_agreement_information_error_suffix),
                    getString(R.string.link_insights_earnings_add_bank_hint_firstName)
                )
            return
        }
        if (lastName.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.lastname_error).visibility =
                View.VISIBLE
            findViewById<AppCompatTextView>(R.id.lastname_error).text =
                String.format(
                    getString(R.string.link_provider_agreement_information_error_suffix),
                    getString(R.string.link_insights_earnings_add_bank_hint_lastName)
                )
            return
        }
        // Because num_type holds only "id" or "passport" here, an empty number always ends in one
        // of these two returns.
        if (identify.isEmpty()) {
            if (num_type == "id") {
                findViewById<AppCompatTextView>(R.id.number_error).visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.number_error).text =
                    String.format(
                        getString(R.string.link_provider_agreement_information_error_suffix),
                        getString(R.string.link_provider_agreement_information_idcard_hint)
                    )

                return
            }
            else if (num_type == "passport") {
                findViewById<AppCompatTextView>(R.id.number_error).visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.number_error).text =
                    String.format(
                        getString(R.string.link_provider_agreement_information_error_suffix),
                        getString(R.string.link_provider_agreement_information_passport_hint)
                    )

                return
            }
        }
        // The country is checked through countryCode rather than the shown city text. A picker
        // result without a "code" extra still counts as missing.
        if (countryCode.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.city_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.city_error).text =
                String.format(
                    getString(R.string.link_provider_agreement_information_error_suffix),
                    getString(R.string.link_provider_agreement_information_country_hint)
                )

            return
        }
        if (email.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.email_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.email_error).text =
                String.format(
                    getString(R.string.link_provider_agreement_information_error_suffix),
                    getString(R.string.link_provider_agreement_information_email)
                )
            return
        }
        // Format is checked only after the emptiness test, so an empty email gets the
        // missing-field message rather than the invalid-format one.
        if (!isEmail(email)) {
            findViewById<AppCompatTextView>(R.id.email_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.email_error).text =
                getString(R.string.link_provider_agreement_information_email_error)

            return
        }
        // The confirm listener captures the values read at validation time and does not read the
        // fields again when the user confirms. Cancel only dismisses the dialog, leaving step and
        // the inputs unchanged.
        MainAlertDialog(this)
            .setMessageWithHighlight(
                getString(R.string.link_insights_earnings_add_bank_submit_dialog_text),
                getString(R.string.link_insights_earnings_add_bank_submit_dialog_blod_text)
            )
            .setPositiveText(getString(R.string.link_insights_earnings_add_bank_submit_dialog_confirm))
            .setNegativeText(getString(R.string.cancel))
            .setPositiveListener {
                it.dismiss()
                // Only step 1 starts the sign-content request. contractCode comes from the
                // launching intent, or "" when that extra is absent.
                if (step == 1) {
                    getSignContent(
                        intent.getStringExtra("contractCode") ?: "",
                        merchantId,
                        firstName,
                        lastName,
                        identify,
                        countryCode,
                        email
                    )
                }
            }
            .setNegativeListener {
                it.dismiss()
            }
            .show()

    }

    /**
     * Starts at 1 and is read by the back handler, the submit handler and the dialog's confirm.
     * Within this class it is only ever written back to 1, by the back handler.
     */
    var step = 1

    /**
     * Wraps all inputs in a SignContentRequest and runs it through launchOnUI. The activity is
     * passed between lastName and identify, so mind the argument order when editing.
     */
    private fun getSignContent(contractCode:String,merchantId:String,firstName:String,lastName:String,identify:String,countryCode:String,email:String) {
        launchOnUI(SignContentRequest(contractCode,merchantId,firstName,lastName,this,identify,countryCode,email))
    }


    /**
     * Resting state for every floating label: 15sp, grey, shifted down by DensityUtils.dp2px(7F), with the
     * field centred vertically. This must match what the focus listeners restore when an empty
     * field loses focus. If it differs, the first focus animation starts from the wrong place.
     * This runs after setListener, so setText("") also fires the text watchers and hides any error
     * labels.
     */
    private fun initViews() {
        val firstNameTitle = findViewById<AppCompatTextView>(R.id.title_firstname)
        firstNameTitle.text = getString(R.string.link_insights_earnings_add_bank_hint_firstName)
        firstNameTitle.textSize = 15F
        firstNameTitle.setTextColor(Color.parseColor("#999999"))
        firstNameTitle.translationY = DensityUtils.dp2px(7F).toFloat()

        val et_firstname = findViewById<AppCompatEditText>(R.id.et_firstname)
        et_firstname.setText("")
        et_firstname.gravity = Gravity.CENTER_VERTICAL


        val lastNameTitle = findViewById<AppCompatTextView>(R.id.title_lastname)
        lastNameTitle.text = getString(R.string.link_insights_earnings_add_bank_hint_lastName)
        lastNameTitle.textSize = 15F
        lastNameTitle.setTextColor(Color.parseColor("#999999"))
        lastNameTitle.translationY = DensityUtils.dp2px(7F).toFloat()

        val et_lastname = findViewById<AppCompatEditText>(R.id.et_lastname)
        et_lastname.setText("")
        et_lastname.gravity = Gravity.CENTER_VERTICAL

        val numberTitle = findViewById<AppCompatTextView>(R.id.title_number)
        // The number label starts as the ID-card hint, in line with num_type's initial "id".
        numberTitle.text = getString(R.string.link_provider_agreement_information_idcard_hint)
        numberTitle.textSize = 15F
        numberTitle.setTextColor(Color.parseColor("#999999"))
        numberTitle.translationY = DensityUtils.dp2px(7F).toFloat()

        val et_number = findViewById<AppCompatEditText>(R.id.et_number)
        et_number.setText("")
        et_number.gravity = Gravity.CENTER_VERTICAL

        val emailTitle = findViewById<AppCompatTextView>(R.id.title_email)
        emailTitle.text = getString(R.string.link_provider_agreement_information_email)
        emailTitle.textSize = 15F
        emailTitle.setTextColor(Color.parseColor("#999999"))
        emailTitle.translationY = DensityUtils.dp2px(7F).toFloat()

        val et_email = findViewById<AppCompatEditText>(R.id.et_email)
        et_email.setText("")
        et_email.gravity = Gravity.CENTER_VERTICAL

    }


    /**
     * id receives merchantId from the submit handler. This activity goes to UserSignRequest
     * between lastName and identify, as in getSignContent.
     */
    private fun userSign(id:String,firstName:String,lastName:String,identify:String,countryCode:String,email:String) {
        launchOnUI(UserSignRequest(id,firstName,lastName,this,identify,countryCode,email))
    }


    /**
     * Configures the WebView that the back handler hides when returning to the form. It enables
     * JavaScript, DOM storage, zoom, geolocation and file access. Wide viewport plus overview mode
     * makes pages fit the view width.
     */
    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.blockNetworkImage = true
        webSettings.allowFileAccess = true
        webSettings.saveFormData = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // An empty WebViewClient subclass keeps navigation inside this WebView rather than handing
        // links to another app.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
        }
        findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        // Only devices above API 21 get MIXED_CONTENT_ALWAYS_ALLOW, which lets an https page load
        // http resources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(R.id.webView).settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        findViewById<WebView>(R.id.webView).settings.blockNetworkImage = false
        // CookieManager is process-wide, so accepting cookies here applies to every WebView in the
        // app. The third-party setting, by contrast, is per WebView.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(findViewById<WebView>(R.id.webView), true)
    }


    override fun initData() {
        // Missing extras fall back to "1". Submit reads merchantId only at click time, so the
        // value set here is what both requests send.
        merchantId = intent.getStringExtra("merchantId") ?: "1"
    }

    /**
     * Hook from BaseActivity. It only stops the submit button's loading animation and leaves step
     * and all field contents as they were, so the user can submit again.
     */
    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
    }

    private fun isEmail(email: String): Boolean {
        val strPattern =
            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)\$"
        val p = Pattern.compile(strPattern)
        val m = p.matcher(email)
        return m.matches()
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val regionPickLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            // Needs both a non-null data intent and result code 10000; any other result, including
            // backing out, leaves the country as it was. A missing "code" extra sets countryCode
            // to "" even though the title shows the name, so validation still reports the country
            // as missing.
            if (data != null && result.resultCode == 10000) {
                val code = data.getStringExtra("code")
                val city = data.getStringExtra("name")
                findViewById<AppCompatTextView>(R.id.title_city).text = city
                countryCode = code ?: ""
                findViewById<AppCompatTextView>(R.id.city_error).visibility = View.GONE
            }
        }
}
