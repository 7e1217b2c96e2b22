/*
 * Drives a form that collects a bank, a branch, an account number and the holder's name, then
 * submits them through PageRequest.addPayment. initData reads countryCode and paymentType from the
 * launching intent. initView then wires the listeners, resets the fields and prefills names from
 * the cached UserInfo. The bank and branch come back from picker activities through one launcher,
 * which tells them apart by result code and stores them in bankId and branchCode. Every text
 * change and every pick reruns checkInput, which enables submit only when all required values are
 * present; a successful request moves on to AddSuccessActivity and closes this screen.
 */
package com.lorsanex.linkstarry.ui.payment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.BankBranchSelectDialog
import com.lorsanex.linkstarry.dialog.BankNameSelectDialog
import com.lorsanex.linkstarry.dialog.JapanBranchDialog
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils

class AddJapanAccountActivity : BaseActivity(), TextWatcher {

    /**
     * Sent both to the bank picker and in the request body; it is empty when the launching intent
     * has no such extra.
     */
    private var countryCode=""
    /**
     * Read once from the intent and copied unchanged into the request body.
     */
    private var paymentType=""
    /**
     * Set only by a bank pick. While it is empty, the branch row refuses to open its picker and
     * checkInput keeps submit disabled.
     */
    private var bankId = ""
    /**
     * Code of the picked branch, later sent as extendCode. It is reset to empty whenever a new
     * bank is picked, so a branch from the previous bank is never kept.
     */
    private var branchCode = ""

    override fun getLayoutResId(): Int =R.layout.activity_add_payment_japan
    /**
     * Hook from BaseActivity; here it only stops the submit button's loading animation so the form
     * can be sent again.
     */
    override fun requestError(){
        findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
    }
    /**
     * Missing extras fall back to empty strings rather than null, so later reads never need a null
     * check.
     */
    override fun initData() {
        this.countryCode = intent.getStringExtra("countryCode") ?: ""
        this.paymentType = intent.getStringExtra("paymentType") ?: ""
    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.link_insights_earnings_add_bank_title)
        // Order matters: setListener attaches the text watchers before initViews clears the fields
        // and dealNameShow appends cached names. Those programmatic edits therefore pass through
        // onTextChanged and update the submit state.
        setListener()
        initViews()
        dealNameShow()
    }

    /**
     * One launcher serves both pickers, and the returned result code, not the row that launched
     * the picker, decides how the intent is read. A result without a data intent is ignored, so
     * earlier choices stay as they were.
     */
    private val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        if (data != null) {
            when (result.resultCode) {
                // bank picked
                10000 -> {
                    // A successful bank pick hides the error shown when the branch row was tapped
                    // with no bank chosen.
                    findViewById<AppCompatTextView>(R.id.bank_error).visibility = View.GONE
                    bankId = data.getStringExtra("bankId") ?: ""
                    val bankName = data.getStringExtra("bankName")
                    val tvBankName = findViewById<AppCompatTextView>(R.id.tv_bank_name)
                    tvBankName.text = bankName

                    //设置完银行后把 支行选择设置为空
                    findViewById<AppCompatTextView>(R.id.tv_branch_number).text = ""
                    // The code must be cleared along with the label because checkInput reads
                    // branchCode; otherwise submit could stay enabled with a branch that belongs
                    // to the old bank.
                    branchCode = ""
                    dealSubmitStatus()
                }

                // branch picked
                10001 -> {
                    // The branch code arrives under the key "code" and is the value sent as
                    // extendCode; only the name is displayed.
                    branchCode = data.getStringExtra("code") ?: ""
                    val branchName = data.getStringExtra("branchName")
                    val tvBranchName = findViewById<AppCompatTextView>(R.id.tv_branch_number)
                    tvBranchName.text = branchName

                    // Rechecks the form, since a branch is one of the values checkInput requires.
                    dealSubmitStatus()
                }
            }

        }
    }

    /**
     * Reads the fields at the moment of the request rather than caching them, so any edit made
     * before confirming is included. The body is a fastjson JSONObject passed directly to
     * PageRequest.addPayment.
     */
    private fun addPayment(){
        launchOnUI {
            val accountNumber = findViewById<AppCompatEditText>(R.id.et_number).text.toString()
            val firstName = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString()
            val middleName = findViewById<AppCompatEditText>(R.id.et_middle).text.toString()
            val lastName = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString()
            val map = JSONObject().apply {
                put("accountNumber", accountNumber)
                put("bankId", bankId)
                put("firstName", firstName)
                // middleName is left out of the body entirely when empty, while every other key is
                // always present even when its value is empty.
                if (middleName.isNotEmpty()) {
                    put("middleName", middleName)
                }
                put("lastName", lastName)
                put("paymentType", paymentType)
                put("countryCode", countryCode)
                // The branch code travels under the key extendCode.
                put("extendCode", branchCode)
            }

            val resultData =
               PageRequest.addPayment(map)
            // Both outcomes stop the loading animation on the submit button; only success leaves
            // the screen.
            when (resultData) {
                is ResultData.Success -> {
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    val intent = Intent(
                        this@AddJapanAccountActivity,
                        AddSuccessActivity::class.java
                    )
                    startActivity(intent)
                    // finish removes the form from the back stack, so leaving the success screen
                    // does not return to the submitted form.
                    finish()
                }

                is ResultData.Error -> {
                    val message = resultData.exception.message
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    // A null exception message is shown as an empty string instead of failing.
                    ToastUtils.show(message?:"")
                }
            }
        }
    }

    /**
     * Registers every click, text and focus listener; initView calls it once, before the fields
     * are reset.
     */
    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Opens an informational dialog whose confirm button only dismisses it; no form state
        // changes.
        findViewById<AppCompatImageView>(R.id.btn_branch_dialog).setOnClickListener {
            JapanBranchDialog(
                this
            ).setConfirmListener {
                it.dismiss()
            }.show()
        }
        // The bank picker is started as an activity through pickerLauncher and receives
        // countryCode in its intent.
        findViewById<FrameLayout>(R.id.layout_bank).setOnClickListener {
            val intent = Intent(
                this,
                BankNameSelectDialog::class.java
            )
            intent.putExtra(
                "countryCode",
                countryCode
            )
            pickerLauncher.launch(intent)
        }
        findViewById<FrameLayout>(R.id.layout_branch).setOnClickListener {
            // Branches are listed per bank, so without a bankId this shows the bank error instead
            // of launching. The error is hidden again by the next successful bank pick.
            if (bankId != "") {
                val intent =
                    Intent(
                        this,
                        BankBranchSelectDialog::class.java
                    )
                intent.putExtra(
                    "bankId",
                    bankId
                )
                pickerLauncher.launch(intent)
            } else {
                findViewById<AppCompatTextView>(R.id.bank_error).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.bank_error).text =
                    getString(R.string.link_insights_earnings_add_bank_empty_text)
            }
        }

        // Submit only opens a confirmation dialog. The request is made solely from the positive
        // button, which keeps the button loading until it answers; cancel leaves the form as it is.
        findViewById<LottieLoadingButton>(R.id.submit).setOnClickListener { btn ->
            MainAlertDialog(this)
                .setMessageWithHighlight(
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_text),
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_blod_text)
                )
                .setPositiveText(getString(R.string.link_insights_earnings_add_bank_submit_dialog_confirm))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener { dialog ->
                    dialog.dismiss()
                    addPayment()
                }
                .setNegativeListener { dialog ->
                    dialog.dismiss()
                    // Ends the loading state here because addPayment, which would stop it, is
                    // never called on the cancel path.
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                }
                .show()
        }

        // et_middle gets no watcher because checkInput does not look at the middle name.
        findViewById<AppCompatEditText>(R.id.et_firstname).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.et_lastname).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.et_number).addTextChangedListener(this)

        // This is the floating label behaviour, repeated for each of the four fields. On focus, an
        // empty field's title moves up from its 7dp offset to 0 over 200 ms, shrinks from 15 to
        // 12, and the input text drops to the bottom. On blur, an empty field reverses all three.
        // A field that holds text keeps its small, raised title either way; only the border and
        // the title color change.
        findViewById<AppCompatEditText>(R.id.et_firstname).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_firstname).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_line_blue
                    )
                )
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_firstname))
                // The test uses trimmed text, so a field holding only spaces animates like an
                // empty one.
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_firstname),
                        "translationY",
                        DensityUtils.dp2px(7f).toFloat(),
                        0f
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_firstname).setTextSize(12f)
                }
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_firstname).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_grey
                    )
                )

                // Only an empty field lowers its label again; with text present, a large label
                // would overlap the entered value.
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_firstname),
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7f).toFloat()
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_firstname).setTextSize(15f)
                }
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }

        // Same focus handling as the first name, applied to the optional middle name field.
        findViewById<AppCompatEditText>(R.id.et_middle).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_middle).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_line_blue
                    )
                )
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_middle))
                if (findViewById<AppCompatEditText>(R.id.et_middle).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_middle),
                        "translationY",
                        DensityUtils.dp2px(7f).toFloat(),
                        0f
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_middle).setTextSize(12f)
                }
                findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_middle).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_grey
                    )
                )
                if (findViewById<AppCompatEditText>(R.id.et_middle).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_middle),
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7f).toFloat()
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_middle).setTextSize(15f)
                }
                findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }

        // Same focus handling, applied to the last name field.
        findViewById<AppCompatEditText>(R.id.et_lastname).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_lastname).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_line_blue
                    )
                )
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_lastname))
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_lastname),
                        "translationY",
                        DensityUtils.dp2px(7f).toFloat(),
                        0f
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_lastname).setTextSize(12f)
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_lastname).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_grey
                    )
                )
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_lastname),
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7f).toFloat()
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_lastname).setTextSize(15f)
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
            }
        }

        // Same focus handling, applied to the account number, the field whose length checkInput
        // tests.
        findViewById<AppCompatEditText>(R.id.et_number).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_number).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_line_blue
                    )
                )
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_number))
                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_number),
                        "translationY",
                        DensityUtils.dp2px(7f).toFloat(),
                        0f
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_number).setTextSize(12f)
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
                    Color.parseColor(
                        "#2A82E4"
                    )
                )
            } else {
                findViewById<ConstraintLayout>(R.id.layout_number).setBackground(
                    resources.getDrawable(
                        R.drawable.bg_link_add_url_edit_grey
                    )
                )
                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
                        .isEmpty()
                ) {
                    val transY = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_number),
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7f).toFloat()
                    )
                    transY.setDuration(200)
                    transY.start()
                    findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_number).setTextSize(15f)
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )

            }
        }

    }

    /**
     * Puts every field into the empty, unfocused state that the focus listeners assume: title at
     * size 15 with a 7dp downward offset, idle color, text cleared and centred. The 7dp offset
     * matches the start value of the focus animation, so the title does not jump before it
     * animates.
     */
    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.title_firstname).text =
            getString(R.string.link_insights_earnings_add_bank_hint_firstName)
        findViewById<AppCompatTextView>(R.id.title_firstname).setTextSize(15f)
        findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_firstname).translationY = DensityUtils.dp2px(7f).toFloat()
        // Clearing the text also means dealNameShow's append starts from an empty field rather
        // than adding to leftover text.
        findViewById<AppCompatEditText>(R.id.et_firstname).setText("")
        findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_middle).text =
            getString(R.string.task_user_information_edit_hint_middle)
        findViewById<AppCompatTextView>(R.id.title_middle).setTextSize(15f)
        findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_middle).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_middle).setText("")
        findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_lastname).setText(
            getString(R.string.link_insights_earnings_add_bank_hint_lastName)
        )
        findViewById<AppCompatTextView>(R.id.title_lastname).setTextSize(15f)
        findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        findViewById<AppCompatTextView>(R.id.title_lastname).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_lastname).setText("")
        findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_number).text =
            getString(R.string.link_insights_earnings_add_japan_account_hint)
        findViewById<AppCompatTextView>(R.id.title_number).setTextSize(15f)
        findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_number).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_number).setText("")
        findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.CENTER_VERTICAL
    }

    private fun dealNameShow() {
        // With no cached UserInfo object, nothing is prefilled and all name fields stay editable.
        CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)?.apply {
            // A cached middle name is shown on its own but does not lock any field.
            if (!this.middleName.isNullOrEmpty()) {
                dealEditTextShow(
                    this.middleName!!,
                    findViewById<ConstraintLayout>(R.id.layout_middle),
                    findViewById<AppCompatEditText>(R.id.et_middle),
                    findViewById<AppCompatTextView>(R.id.title_middle)
                )
            }
            // Only a cached last name locks the names. All three fields are disabled, including
            // the middle one when no middle name was cached, and the first name is filled as well.
            if (!this.lastName.isNullOrEmpty()) {
                dealEditTextShow(
                    this.lastName!!,
                    findViewById<ConstraintLayout>(R.id.layout_lastname),
                    findViewById<AppCompatEditText>(R.id.et_lastname),
                    findViewById<AppCompatTextView>(R.id.title_lastname)
                )
                findViewById<AppCompatEditText>(R.id.et_firstname).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_lastname).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_middle).isEnabled = false
                // With no cached first name the field shows "---", and the next call appends an
                // empty string to it. The text stays "---", so checkInput still sees a non-empty
                // first name.
                if (this.firstName.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.et_firstname).setText("---")
                }
                dealEditTextShow(
                    this.firstName ?: "",
                    findViewById<ConstraintLayout>(R.id.layout_firstname),
                    findViewById<AppCompatEditText>(R.id.et_firstname),
                    findViewById<AppCompatTextView>(R.id.title_firstname)
                )
            }
        }

    }

    /**
     * Gives one field the filled, unfocused look: grey border, content appended, title raised with
     * the same 7dp to 0 animation used on focus, then shrunk to 12 in the idle color. append adds
     * to whatever the field already holds, which is why initViews clears the fields first.
     */
    private fun dealEditTextShow(
        content: String,
        layout: ConstraintLayout,
        text: AppCompatEditText,
        title: AppCompatTextView
    ) {
        layout.background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
        text.append(content)
        val transY =
            ObjectAnimator.ofFloat(
                title, "translationY", DensityUtils.dp2px(7f).toFloat(), 0f
            )
        transY.duration = 200
        transY.start()

        text.gravity = Gravity.BOTTOM
        title.textSize = 12f
        title.setTextColor(Color.parseColor("#999999"))
    }

    /**
     * Only onTextChanged acts; the other two callbacks are required by TextWatcher and do nothing.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    /**
     * Shared by the first name, last name and account number fields, so an edit to any of them
     * rechecks the whole form.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        dealSubmitStatus()
    }

    override fun afterTextChanged(editable: Editable?) {}

    /**
     * Requires an account number of at least 4 characters after trimming, a first name, a last
     * name, a picked bank and a picked branch; the middle name is not checked. For example "123"
     * fails and "1234" passes, and " 1234 " also passes because it trims to four characters.
     */
    private fun checkInput(): Boolean {
        val accountNumber = findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
        var firstname = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim()
        var lastname = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim()
        return accountNumber.isNotEmpty() && accountNumber.length >= 4 && firstname.isNotEmpty()
                && lastname.isNotEmpty() && bankId.isNotEmpty() && branchCode.isNotEmpty()
    }

    /**
     * The disabled state sets half alpha as well as isEnabled, so the button also looks inactive.
     * It runs after every watched text change and every picker result.
     */
    private fun dealSubmitStatus() {
        if (checkInput()) {
            findViewById<LottieLoadingButton>(R.id.submit).alpha = 1f
            findViewById<LottieLoadingButton>(R.id.submit).isEnabled = true
        } else {
            findViewById<LottieLoadingButton>(R.id.submit).alpha = 0.5f
            findViewById<LottieLoadingButton>(R.id.submit).isEnabled = false
        }
    }
}
