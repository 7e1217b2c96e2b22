/*
 * Collects the account details needed to register a bank payout account and submits them to the
 * server. The name fields can be filled from the cached user profile, and each field's title moves
 * between a resting and a raised position as the field gains or loses focus. A bank is picked in a
 * separate screen and returned through an activity result. The submit button is enabled only when
 * checkInput passes; this is rechecked after every text change in the watched fields and after
 * each bank pick. A confirmation dialog then leads to addPayment, which builds a JSON body and
 * handles the request's outcome.
 */
package com.lorsanex.linkstarry.ui.payment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.BankNameSelectDialog
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_add_payment_bank.*

class AddIndonesiaAccountActivity : BaseActivity(), TextWatcher {

    // Read from the launching intent (empty when absent); it is passed to the bank picker and sent
    // in the request body.
    private var countryCode = ""
    // Read from the launching intent and used only in the request body built by addPayment.
    private var paymentType = ""
    // Empty until the bank picker returns a result; checkInput keeps submit disabled while it is
    // empty.
    private var bankId = ""

    override fun getLayoutResId(): Int = R.layout.activity_add_payment_bank

    override fun initData() {
        // A missing extra becomes an empty string, so later code never handles null here.
        countryCode = intent.getStringExtra("countryCode") ?: ""
        paymentType = intent.getStringExtra("paymentType") ?: ""
    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        tv_title.text = getString(R.string.link_insights_earnings_add_bank_title)
        // Listeners and text watchers are attached before the fields are reset and filled, so the
        // text that dealNameShow adds passes through onTextChanged and updates the submit button.
        setListener()
        // 各控件初始状态
        initViews()
        // Must run after initViews: dealEditTextShow appends text rather than replacing it, so it
        // relies on the fields having been cleared first.
        dealNameShow()
    }

    // 根据本地的UserInfo 展示中间部分布局选中显示和是否允许编辑
    private fun dealNameShow() {
        // If nothing is cached under this key, userInfo is null and every field keeps the empty
        // state set by initViews.
        val userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
        userInfo?.run {
            if (!middleName.isNullOrEmpty()) {
                // A middle name on its own is filled in but stays editable; it is disabled only by
                // the last-name branch below.
                dealEditTextShow(middleName!!, layout_middle, et_middle, title_middle)
            }
            if (!lastName.isNullOrEmpty()) {
                // A cached last name locks all three name fields, so the submitted names come from
                // the profile.
                dealEditTextShow(lastName!!, layout_lastname, et_lastname, title_lastname)
                et_firstname.isEnabled = false
                et_lastname.isEnabled = false
                et_middle.isEnabled = false
                if (firstName.isNullOrEmpty()) {
                    // With no cached first name, the field shows this placeholder; the empty
                    // append below leaves it unchanged. Because the text is not empty, addPayment
                    // will send it as firstName.
                    et_firstname.setText("---")
                }
                dealEditTextShow(firstName ?: "", layout_firstname, et_firstname, title_firstname)
            }
        }
    }

    // 处理有数据的时候的布局状态
    private fun dealEditTextShow(
        text: String,
        layout: ConstraintLayout,
        editText: AppCompatEditText,
        titleText: AppCompatTextView
    ) {
        // Puts a filled field into the look of an unfocused field that has content: grey
        // background, raised title, bottom-aligned text and small title.
        layout.background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
        editText.append(text)
        // The title slides from its resting offset of 7dp down to 0 (its raised position) over 200
        // ms, matching the focus animation in setListener.
        ObjectAnimator.ofFloat(
            titleText,
            "translationY",
            DensityUtils.dp2px(7.0f).toFloat(),
            0f
        ).apply {
            duration = 200
        }.start()
        editText.gravity = Gravity.BOTTOM
        titleText.textSize = 12f
        titleText.setTextColor(Color.parseColor("#999999"))
    }

    private fun initViews() {
        // Each of the four fields gets the same resting state: a 15sp title pushed down 7dp, empty
        // text and vertically centered input. The focus listeners treat this as the "empty and
        // unfocused" state.
        title_firstname.text = "First Name（optional）"
        title_firstname.textSize = 15f
        title_firstname.setTextColor(Color.parseColor("#999999"))
        title_firstname.translationY = DensityUtils.dp2px(7.0f).toFloat()
        et_firstname.setText("")
        et_firstname.gravity = Gravity.CENTER_VERTICAL

        title_middle.text = getString(R.string.task_user_information_edit_hint_middle)
        title_middle.textSize = 15f
        title_middle.setTextColor(Color.parseColor("#999999"))
        title_middle.translationY = DensityUtils.dp2px(7.0f).toFloat()
        et_middle.setText("")
        et_middle.gravity = Gravity.CENTER_VERTICAL

        title_lastname.text = getString(R.string.link_insights_earnings_add_bank_hint_lastName)
        title_lastname.textSize = 15f
        title_lastname.setTextColor(Color.parseColor("#999999"))
        title_lastname.translationY = DensityUtils.dp2px(7.0f).toFloat()
        et_lastname.setText("")
        et_lastname.gravity = Gravity.CENTER_VERTICAL

        title_number.text = getString(R.string.link_insights_earnings_add_bank_hint_number)
        title_number.textSize = 15f
        title_number.setTextColor(Color.parseColor("#999999"))
        title_number.translationY = DensityUtils.dp2px(7.0f).toFloat()
        et_number.setText("")
        et_number.gravity = Gravity.CENTER_VERTICAL
    }


    private fun setListener() {
        back.setOnClickListener { finish() }
        layout_bank.setOnClickListener {
            // The bank picker receives countryCode; its result comes back to bankPickLauncher.
            bankPickLauncher.launch(
                Intent(this, BankNameSelectDialog::class.java).apply {
                    putExtra("countryCode", countryCode)
                }
            )
        }
        submit.setOnClickListener {
            // Submitting is a two-step action: the request is sent only if the user confirms in
            // the dialog. Cancel just closes the dialog.
            submit.stopLoading()
            MainAlertDialog(this)
                .setMessageWithHighlight(
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_text),
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_blod_text)
                )
                .setPositiveText(getString(R.string.link_insights_earnings_add_bank_submit_dialog_confirm))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener {
                    it.dismiss()
                    // The dialog is dismissed before the request starts, so the outcome is shown
                    // on this screen.
                    addPayment()
                }
                .setNegativeListener {
                    it.dismiss()
                }
                .show()
        }
        // 输入框条件监听
        et_firstname.addTextChangedListener(this)
        // The middle-name field has no watcher because checkInput ignores it. The first name is
        // watched even though checkInput does not read it.
        et_lastname.addTextChangedListener(this)
        et_number.addTextChangedListener(this)
        // All four focus listeners repeat the same floating-title logic. The title rises only when
        // the field gains focus while empty, and drops back only when it loses focus while still
        // empty. A field with text keeps its title raised and changes only the background and
        // title color.
        et_firstname.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // 获得焦点处理
                layout_firstname.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(et_firstname)
                // Text made only of spaces counts as empty here, so the title stays down or
                // returns to rest even though the spaces remain in the field.
                if (et_firstname.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_firstname,
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0f
                    ).apply {
                        duration = 200
                    }.start()
                    et_firstname.gravity = Gravity.BOTTOM
                    title_firstname.textSize = 12f
                }
                title_firstname.setTextColor(Color.parseColor("#2A82E4"))
            } else {
                layout_firstname.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (et_firstname.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_firstname,
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                    }.start()
                    et_firstname.gravity = Gravity.CENTER_VERTICAL
                    title_firstname.textSize = 15f
                }
                title_firstname.setTextColor(Color.parseColor("#999999"))
            }
        }
        et_middle.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点处理
                layout_middle.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(et_middle)
                if (et_middle.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_middle,
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0f
                    ).apply {
                        duration = 200
                    }.start()
                    et_middle.gravity = Gravity.BOTTOM
                    title_middle.textSize = 12f
                }
                title_middle.setTextColor(Color.parseColor("#2A82E4"))
            } else {
                layout_middle.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (et_middle.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_middle,
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                    }.start()
                    et_middle.gravity = Gravity.CENTER_VERTICAL
                    title_middle.textSize = 15f
                }
                title_middle.setTextColor(Color.parseColor("#999999"))
            }
        }
        et_lastname.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点处理
                layout_lastname.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(et_lastname)
                if (et_lastname.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_lastname,
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0f
                    ).apply {
                        duration = 200
                    }.start()
                    et_lastname.gravity = Gravity.BOTTOM
                    title_lastname.textSize = 12f
                }
                title_lastname.setTextColor(Color.parseColor("#2A82E4"))
            } else {
                layout_lastname.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (et_lastname.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_lastname,
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                    }.start()
                    et_lastname.gravity = Gravity.CENTER_VERTICAL
                    title_lastname.textSize = 15f
                }
                title_lastname.setTextColor(Color.parseColor("#999999"))
            }
        }
        et_number.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点处理
                layout_number.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(et_number)
                if (et_number.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_number,
                        "translationY",
                        DensityUtils.dp2px(7.0f).toFloat(),
                        0f
                    ).apply {
                        duration = 200
                    }.start()
                    et_number.gravity = Gravity.BOTTOM
                    title_number.textSize = 12f
                }
                title_number.setTextColor(Color.parseColor("#2A82E4"))
            } else {
                layout_number.background =
                    resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (et_number.text.toString().trim().isEmpty()) {
                    // 无内容动画
                    ObjectAnimator.ofFloat(
                        title_number,
                        "translationY",
                        0f,
                        DensityUtils.dp2px(7.0f).toFloat()
                    ).apply {
                        duration = 200
                    }.start()
                    et_number.gravity = Gravity.CENTER_VERTICAL
                    title_number.textSize = 15f
                }
                title_number.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    // Registered as a property initializer so registration happens while the activity is being
    // created, which AndroidX requires before the activity starts.
    private val bankPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A result with no data intent is ignored, so cancelling the picker leaves bankId and
            // the shown bank name unchanged.
            it.data?.run {
                // Only result code 10000 is handled; any other code leaves the selection as it
                // was.
                if (it.resultCode == 10000) {
                    checkInput()
                    // A missing bankId extra becomes empty, which keeps submit disabled.
                    bankId = getStringExtra("bankId") ?: ""
                    tv_bank_name.text = getStringExtra("bankName")
                    // Choosing a bank does not change any text field, so the submit state is
                    // recomputed here instead of through onTextChanged.
                    if (checkInput()) {
                        submit.alpha = 1f
                        submit.isEnabled = true
                    } else {
                        submit.alpha = 0.5f
                        submit.isEnabled = false
                    }
                }
            }
        }

    // 输入框监听
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every edit of the first-name, last-name and number fields. It enables submit at
        // full opacity when the form is complete and disables it at half opacity when it is not.
        if (checkInput()) {
            submit.alpha = 1f
            submit.isEnabled = true
        } else {
            submit.alpha = 0.5f
            submit.isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    // 检查输入必填项
    private fun checkInput(): Boolean {
        // The values are trimmed for this check. For example, " 123 " has length 3 and fails,
        // while "1234" passes. An empty last name or empty bankId also fails, whatever the number.
        val number = et_number.text.toString().trim()
        val lastName = et_lastname.text.toString().trim()
        return number.isNotEmpty() && number.length >= 4 && lastName.isNotEmpty() && bankId.isNotEmpty()
    }

    override fun requestError() {
        // Clears the submit button's loading state when a request fails through this path.
        submit.stopLoading()
    }

    // The body runs inside launchOnUI, and the result branches update views and start activities
    // directly.
    private fun addPayment() = launchOnUI {
        // These values are read without trimming, so any surrounding spaces that checkInput
        // ignored are sent as typed.
        val number = et_number.text.toString()
        val firstName = et_firstname.text.toString()
        val middleName = et_middle.text.toString()
        val lastName = et_lastname.text.toString()
        val jsonObject = JSONObject().apply {
            put("accountNumber", number)
            put("bankId", bankId)
            // Empty first and middle names are left out of the body, while lastName is always
            // sent. For example, firstName "" produces no firstName key.
            if (firstName.isNotEmpty()) {
                put("firstName", firstName)
            }
            if (middleName.isNotEmpty()) {
                put("middleName", middleName)
            }
            put("lastName", lastName)
            put("paymentType", paymentType)
            put("countryCode", countryCode)
        }
        when (val result = PageRequest.addPayment(jsonObject)) {
            is ResultData.Success -> {
                submit.stopLoading()
                // On success, the success screen opens and this activity finishes, so it does not
                // remain in the back stack.
                startActivity(Intent(this@AddIndonesiaAccountActivity, AddSuccessActivity::class.java))
                finish()
            }

            is ResultData.Error -> {
                submit.stopLoading()
                // An error without a message shows an empty toast text.
                ToastUtils.show(result.exception.message ?: "")
            }

            else -> {}
        }
    }

}
