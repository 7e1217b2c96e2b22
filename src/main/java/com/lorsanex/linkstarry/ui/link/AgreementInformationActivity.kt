/*
 * Collects a first name, last name, ID-card or passport number and email, checks them, asks for
 * confirmation in a dialog, then sends them with the template id through PageRequest.userSign. A
 * tap on submit runs checkInputError, which shows at most one inline error or opens the dialog,
 * whose confirm button calls userSign. Each input has a floating title driven by its focus
 * listener, and each error label is hidden again by a text watcher on its field. num_type is set
 * by the spinner and read by both the validation and the request. On success the activity opens
 * LinkPandaAddActivity, marks the cached userInfo with contract "0" and finishes.
 */
package com.lorsanex.linkstarry.ui.link

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.SpinnerUtils

import java.util.regex.Pattern

/**
 * Form screen that relies on the BaseActivity hooks it overrides (layout id, initData, initView,
 * requestError) and on launchOnUI for the network call.
 */
class AgreementInformationActivity : BaseActivity() {
    /**
     * Read from the "templateId" extra and sent unchanged as the "id" field of the sign request.
     */
    private var templateId: String = ""
    override fun getLayoutResId(): Int = R.layout.activity_agreement_information
    /**
     * Spinner labels. Index 0 is the ID card and index 1 the passport, and this order must match
     * the positions handled in onItemSelected.
     */
    private var typeList: MutableList<String>? = null

    override fun initData() {
        // A missing extra becomes "", so userSign still gets a non-null id.
        templateId = intent.getStringExtra("templateId") ?: ""
    }

    override fun initView() {
        // Keeps the soft keyboard closed on entry, so every field starts unfocused with its title
        // in the resting position.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.link_provider_agreement_information_title)
        // setListener runs before initViews. The setText("") calls in initViews therefore fire the
        // new text watchers, which only hide the error labels.
        this.setListener()
        this.initViews()
        typeList = mutableListOf<String>().apply {
            add(getString(R.string.link_provider_agreement_information_type_idcard))
        }
        typeList?.add(getString(R.string.link_provider_agreement_information_type_passport))
        SpinnerUtils.setPopupBackground(
            findViewById<Spinner>(R.id.spinner_num_type),
            R.drawable.bg_link_add_url_edit_grey
        )
        // Filling the spinner usually makes it report its first selection, position 0. That
        // matches the defaults: an ID-card title and num_type "id".
        SpinnerUtils.setItems(findViewById<Spinner>(R.id.spinner_num_type), typeList!!.toTypedArray())
    }

    /**
     * Called through the base class when a request fails. It stops the submit button's loading
     * state.
     */
    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
    }

    /**
     * Either "id" or "passport". It decides which number message checkInputError shows and maps to
     * identifyType "1" or "2" in userSign.
     */
    private var num_type: String = "id"

    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            this.finish()
        }
        // Submitting only validates here. Nothing is sent until the user confirms the dialog
        // opened by checkInputError.
        findViewById<LottieLoadingButton>(R.id.submit).setOnClickListener {
            findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
            checkInputError()
        }
        // Each of the four watchers hides its own field's error label on any edit, so an error
        // stays visible only until that field changes.
        findViewById<AppCompatEditText>(R.id.et_firstname).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.firstname_error).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<AppCompatEditText>(R.id.et_lastname).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.lastname_error).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<AppCompatEditText>(R.id.et_number).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.number_error).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<AppCompatEditText>(R.id.et_email).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<AppCompatTextView>(R.id.email_error).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Floating title for the first name. On focus the border turns to the line drawable and
        // the keyboard opens. If the field is empty, the title slides from 7dp down to 0 over 200
        // ms, shrinks from 15 to 12 sp, and the input text drops to the bottom, leaving room for
        // the title above it.
        findViewById<AppCompatEditText>(R.id.et_firstname).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_firstname).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_firstname))
                // A field that already has text keeps its title raised and small, so only the
                // colour and the background change.
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString()
                        .trim().isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_firstname),
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0.0f
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity =
                        Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 12.0f
                }
                // The colour is set whether or not the field is empty, so a focused title always
                // uses the focus colour.
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                // Losing focus reverses the animation only for an empty field. For example, with
                // "Ann" typed the title stays at 0 offset and 12 sp and only turns back to the
                // resting colour.
                findViewById<ConstraintLayout>(R.id.layout_firstname).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString()
                        .trim().isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_firstname),
                        "translationY",
                        0.0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity =
                        Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 15.0f
                }
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }
        // Same floating-title behaviour as the first name, applied to the last-name views.
        findViewById<AppCompatEditText>(R.id.et_lastname).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_lastname).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_lastname))
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString()
                        .trim().isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_lastname),
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0.0f
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity =
                        Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 12.0f
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_lastname).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim()
                        .isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_lastname),
                        "translationY",
                        0.0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity =
                        Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 15.0f
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }
        // Same floating-title behaviour for the number field. Its title text itself is changed by
        // the spinner.
        findViewById<AppCompatEditText>(R.id.et_number).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_number).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_number))
                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
                        .isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_number),
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0.0f
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_number).textSize = 12.0f
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_number).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
                        .isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_number),
                        "translationY",
                        0.0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_number).gravity =
                        Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_number).textSize = 15.0f
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }
        // Same floating-title behaviour for the email field.
        findViewById<AppCompatEditText>(R.id.et_email).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_email).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_email))
                if (findViewById<AppCompatEditText>(R.id.et_email).text.toString().trim()
                        .isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_email),
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0.0f
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_email).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_email).textSize = 12.0f
                }
                findViewById<AppCompatTextView>(R.id.title_email).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_email).background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_email).text.toString().trim()
                        .isEmpty()
                ) {
                    ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_email),
                        "translationY",
                        0.0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                        start()
                    }
                    findViewById<AppCompatEditText>(R.id.et_email).gravity =
                        Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_email).textSize = 15.0f
                }
                findViewById<AppCompatTextView>(R.id.title_email).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }

        // Swaps the number field's title between the ID-card and passport hints and records the
        // choice in num_type.
        findViewById<Spinner>(R.id.spinner_num_type).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only positions 0 and 1 exist in typeList. Any other position would leave the
                    // title and num_type unchanged.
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
     * Puts every titled field into the resting state that the focus listeners animate from and
     * back to: a 15 sp title in the resting colour, pushed 7dp down, and an empty input centred
     * vertically.
     */
    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.title_firstname).text =
            getString(R.string.link_insights_earnings_add_bank_hint_firstName)
        findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 15.0f
        findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<AppCompatTextView>(R.id.title_firstname).translationY = DensityUtils.dp2px(7.0f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_firstname).setText("")
        findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_lastname).text =
            getString(R.string.link_insights_earnings_add_bank_hint_lastName)
        findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 15.0f
        findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<AppCompatTextView>(R.id.title_lastname).translationY = DensityUtils.dp2px(7.0f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_lastname).setText("")
        findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL

        // The number title starts with the ID-card hint to match num_type's initial "id".
        findViewById<AppCompatTextView>(R.id.title_number).text =
            getString(R.string.link_provider_agreement_information_idcard_hint)
        findViewById<AppCompatTextView>(R.id.title_number).textSize = 15.0f
        findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<AppCompatTextView>(R.id.title_number).translationY = DensityUtils.dp2px(7.0f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_number).setText("")
        findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.CENTER_VERTICAL

        // The city title gets the same resting look, but this screen has no city input or focus
        // listener, and userSign is always passed an empty city.
        findViewById<AppCompatTextView>(R.id.title_city).text =
            getString(R.string.link_provider_agreement_information_city)
        findViewById<AppCompatTextView>(R.id.title_city).textSize = 15.0f
        findViewById<AppCompatTextView>(R.id.title_city).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<AppCompatTextView>(R.id.title_city).translationY = DensityUtils.dp2px(7.0f).toFloat()

        findViewById<AppCompatTextView>(R.id.title_email).text =
            getString(R.string.link_provider_agreement_information_email)
        findViewById<AppCompatTextView>(R.id.title_email).textSize = 15.0f
        findViewById<AppCompatTextView>(R.id.title_email).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<AppCompatTextView>(R.id.title_email).translationY = DensityUtils.dp2px(7.0f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_email).setText("")
        findViewById<AppCompatEditText>(R.id.et_email).gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Checks run in a fixed order: first name, last name, number, empty email, then email format.
     * The first failure shows its message and returns, so at most one new error appears per tap.
     * For example, an empty first name together with a bad email shows only the first-name error.
     */
    private fun checkInputError() {
        // Values are trimmed, so input made only of spaces counts as empty.
        val first_name = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString()
            .trim()
        val last_name = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString()
            .trim()
        val number = findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
        val email = findViewById<AppCompatEditText>(R.id.et_email).text.toString().trim()
        if (first_name.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.firstname_error).visibility = View.VISIBLE
            // The error format string is filled with the field's own label to build the message.
            findViewById<AppCompatTextView>(R.id.firstname_error).text = String.format(
                getString(
                    R.string.link_provider_agreement_information_error_suffix
                ), getString(R.string.link_insights_earnings_add_bank_hint_firstName)
            )
            return
        } else if (last_name.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.lastname_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.lastname_error).text = String.format(
                getString(R.string.link_provider_agreement_information_error_suffix),
                getString(R.string.link_insights_earnings_add_bank_hint_lastName)
            )

            return
        } else if (number.isEmpty() && num_type == "id") {
            findViewById<AppCompatTextView>(R.id.number_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.number_error).text = String.format(
                getString(R.string.link_provider_agreement_information_error_suffix),
                getString(R.string.link_provider_agreement_information_idcard_hint)
            )

            return
        } else if (number.isEmpty() && num_type == "passport") {
            findViewById<AppCompatTextView>(R.id.number_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.number_error).text = String.format(
                getString(R.string.link_provider_agreement_information_error_suffix),
                getString(R.string.link_provider_agreement_information_passport_hint)
            )
            return
        } else if (email.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.email_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.email_error).text = String.format(
                getString(R.string.link_provider_agreement_information_error_suffix),
                getString(R.string.link_provider_agreement_information_email)
            )

            return
        } else if (!isEmail(email)) {
            findViewById<AppCompatTextView>(R.id.email_error).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.email_error).text =
                getString(R.string.link_provider_agreement_information_email_error)

            return
        } else {
            // Every check passed. The dialog's confirm button sends the trimmed values read at the
            // start of this call, with an empty city, and cancel only closes the dialog.
            MainAlertDialog(this)
                .setMessageWithHighlight(
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_text),
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_blod_text)
                )
                .setPositiveText(getString(R.string.link_insights_earnings_add_bank_submit_dialog_confirm))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener {
                    it.dismiss()
                    userSign(templateId, first_name, last_name, number, "", email)
                }.setNegativeListener {
                    it.dismiss()
                }.show()
        }
    }

    private fun isEmail(email: String): Boolean {
        val pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$")
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Builds the request body from its arguments plus num_type and hands it to
     * PageRequest.userSign inside launchOnUI.
     */
    private fun userSign(
        id: String,
        firstName: String,
        lastName: String,
        identify: String,
        city: String,
        email: String
    ) {
        launchOnUI {
            val params = JSONObject()
            params["id"] = id
            params["firstName"] = firstName
            params["lastName"] = lastName
            // The body carries num_type as a code: "id" becomes "1", and anything else, here only
            // "passport", becomes "2".
            params["identifyType"] = if (num_type == "id") "1" else "2"
            params["identify"] = identify
            params["city"] = city
            params["email"] = email
            // Success and Error are handled. Any other ResultData case is ignored, so the screen
            // stays as it is.
            when (val result = PageRequest.userSign(params)) {
                is ResultData.Success -> {
                    // This reads the activity's own intent before the local val named intent,
                    // declared on the next line, shadows it. Moving the read below that
                    // declaration would look up "info" on the new, empty Intent.
                    val info = intent.getSerializableExtra("info") as LinkTemplate?
                    val intent = Intent(this@AgreementInformationActivity, LinkPandaAddActivity::class.java)
                    // The "info" extra is forwarded only when this screen received one.
                    if (info != null) {
                        intent.putExtra("info", info)
                    }
                    startActivity(intent)
                    // The cached userInfo gets contract "0" and is written back under the same
                    // key. If nothing is cached the block is skipped.
                    CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
                        ?.apply {
                            contract = "0"
                            CacheUtils.getInstance().putObject("userInfo", this)
                        }
                    // Finishing removes this form from the back stack, so going back from the next
                    // screen does not return here.
                    this@AgreementInformationActivity.finish()
                }

                is ResultData.Error -> {
                    // Shows the exception message, or an empty toast text if the message is null.
                    ToastUtils.show(result.exception.message ?: "")
                }

                else -> {
                }
            }
        }
    }
}
