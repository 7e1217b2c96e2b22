/*
 * Collects a bank account for payouts: first, middle and last name, an account number, and a bank
 * picked on a separate screen. The bank picked there comes back through bankPickLauncher as
 * bankId. countryCode and paymentType are read from the launching intent. countryCode sets the
 * number length limit, is passed to the bank picker and is sent with the request. The activity is
 * its own TextWatcher, and checkInput decides after every edit or bank pick whether submit is
 * enabled. Submitting asks for confirmation, then addPayment posts a JSON body and opens the
 * success screen. The names can be prefilled and locked from the cached UserInfo.
 */
package com.lorsanex.linkstarry.ui.payment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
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
import com.lorsanex.linkstarry.dialog.BankNameSelectDialog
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

/**
 * Open so it can be subclassed; bankId is protected for the same reason. The class implements
 * TextWatcher itself and registers that one watcher on the first name, last name and number
 * fields.
 */
open class AddBankAccountActivity : BaseActivity(), TextWatcher {

    /**
     * Stays empty when the "countryCode" extra is missing. In that case initData applies no length
     * filter, and an empty code is passed to the picker and the request.
     */
    private var countryCode = ""
    /**
     * Used only once: it is copied into the addPayment request body.
     */
    private var paymentType = ""
    /**
     * Empty until a bank is picked, and checkInput requires it to be non-empty. The submit button
     * cannot be enabled from text edits alone.
     */
    protected var bankId = ""

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Only results that carry data and have result code 10000 are used. A
     * cancel or any other code leaves bankId and the bank label unchanged.
     */
    private val bankPickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // 银行选择页返回的结果码
        if (data != null && result.resultCode == 10000) {
            // A missing extra resets bankId to empty, so the checkInput call below disables
            // submit.
            bankId = data.getStringExtra("bankId") ?: ""

            val bankName = data.getStringExtra("bankName")

            // A null bankName simply clears the label.
            findViewById<AppCompatTextView>(R.id.tv_bank_name).text = bankName
            // Picking a bank fires no TextWatcher callback, so the enabled state is recomputed
            // here. The logic is the same as in onTextChanged.
            if (checkInput()) {
                findViewById<LottieLoadingButton>(R.id.submit).alpha = 1.0f
                findViewById<LottieLoadingButton>(R.id.submit).isEnabled = true

            } else {
                findViewById<LottieLoadingButton>(R.id.submit).alpha = 0.5f
                findViewById<LottieLoadingButton>(R.id.submit).isEnabled = false
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_add_payment_bank

    /**
     * Reads the launch extras. Setting filters replaces the field's whole filter array. For
     * example, "HK" limits the number to 18 characters and "SG" to 25. Any other code keeps
     * whatever the layout defines.
     */
    override fun initData() {

        countryCode = intent.getStringExtra("countryCode") ?: ""
        paymentType = intent.getStringExtra("paymentType") ?: ""

        if (countryCode == "HK") {
            findViewById<AppCompatEditText>(R.id.et_number).filters = arrayOf(InputFilter.LengthFilter(18))
        } else if (countryCode == "SG") {
            findViewById<AppCompatEditText>(R.id.et_number).filters = arrayOf(InputFilter.LengthFilter(25))
        }
    }

    /**
     * Order matters here. setListener attaches the watchers first, so the setText("") calls in
     * initViews and the appends in dealNameShow already run onTextChanged. Submit therefore starts
     * in the correct enabled state. dealNameShow runs after initViews so the reset does not wipe
     * the prefilled names.
     */
    override fun initView() {

        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)

        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.link_insights_earnings_add_bank_title)
        setListener()
        initViews()
        dealNameShow()
    }

    /**
     * Puts each of the four fields into the resting state: label at 15sp in grey, moved down 7dp
     * into the box, and the text vertically centred. This is the same state the focus-loss branch
     * in setListener returns to when a field is empty.
     */
    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.title_firstname).text =
            getString(R.string.link_insights_earnings_add_bank_hint_firstName)
        findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#999999"))

        findViewById<AppCompatTextView>(R.id.title_firstname).translationY = DensityUtils.dp2px(7f).toFloat()

        findViewById<AppCompatEditText>(R.id.et_firstname).setText("")
        findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL


        findViewById<AppCompatTextView>(R.id.title_middle).text =
            getString(R.string.task_user_information_edit_hint_middle)
        findViewById<AppCompatTextView>(R.id.title_middle).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#999999"))

        findViewById<AppCompatTextView>(R.id.title_middle).translationY = DensityUtils.dp2px(7f).toFloat()

        findViewById<AppCompatEditText>(R.id.et_middle).setText("")
        findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_lastname).text =
            getString(R.string.link_insights_earnings_add_bank_hint_lastName)
        findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(Color.parseColor("#999999"))

        findViewById<AppCompatTextView>(R.id.title_lastname).translationY = DensityUtils.dp2px(7f).toFloat()

        findViewById<AppCompatEditText>(R.id.et_lastname).setText("")
        findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL


        findViewById<AppCompatTextView>(R.id.title_number).text =
            getString(R.string.link_insights_earnings_add_bank_hint_number)
        findViewById<AppCompatTextView>(R.id.title_number).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#999999"))

        findViewById<AppCompatTextView>(R.id.title_number).translationY = DensityUtils.dp2px(7f).toFloat()

        findViewById<AppCompatEditText>(R.id.et_number).setText("")
        findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * Does nothing when no "userInfo" object is cached. The middle name is shown whenever it is
     * present. Locking depends only on the last name: only when it is non-empty are all three name
     * fields disabled and the first name filled in. With an empty last name, all name fields stay
     * editable even if the middle name was prefilled.
     */
    private fun dealNameShow() {
        val userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)

        userInfo?.let {
            if (!userInfo.middleName.isNullOrEmpty()) {
                //有middName
                val middleName = userInfo.middleName!!

                dealEditTextShow(middleName,findViewById(R.id.layout_middle),findViewById(R.id.et_middle),findViewById(R.id.title_middle))
            }

            if (!userInfo.lastName.isNullOrEmpty()) {
                //有lastName
                val lastName = userInfo.lastName!!
                dealEditTextShow(lastName,findViewById(R.id.layout_lastname),findViewById(R.id.et_lastname),findViewById(R.id.title_lastname))

                //都不可点击
                findViewById<AppCompatEditText>(R.id.et_firstname).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_lastname).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_middle).isEnabled = false

                // setText("---") followed by appending an empty firstName leaves "---" in the
                // field. That value counts as non-empty in checkInput and is sent as firstName.
                if (userInfo.firstName.isNullOrEmpty()) {
                    //没有firstName时显示占位
                    findViewById<AppCompatEditText>(R.id.et_firstname).setText("---")
                }

                val firstName = userInfo.firstName ?: ""

                dealEditTextShow(firstName,findViewById(R.id.layout_firstname),findViewById(R.id.et_firstname),findViewById(R.id.title_firstname))
            }
        }
    }

    /**
     * Shows a field as already filled. It uses append rather than setText, so text already there
     * (such as the "---" placeholder) is kept. The label is animated from 7dp below its place back
     * to 0 over 200 ms and shrunk to 12sp, and the text moves to the bottom. This mirrors the
     * focus-gain branch, but applies the grey, unfocused background.
     */
    private fun dealEditTextShow(keyText : String,layout : ConstraintLayout,editText : AppCompatEditText,title : AppCompatTextView){


        layout.background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)

        editText.append(keyText)

        // 使用 ObjectAnimator 执行动画，实现从 7dp 处缓慢上移到原位
        val translationDp = 7f // 要移动的总距离，单位为 dp
        val animator = ObjectAnimator.ofFloat(
            title,
            "translationY", // 垂直方向平移属性
            DensityUtils.dp2px(translationDp).toFloat(), // 起始位置的 Y 坐标
            0f // 结束位置的 Y 坐标，相对移动 7 dp
        )

        animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
        animator.start() // 启动动画

        editText.gravity =
            Gravity.BOTTOM

        title.textSize = 12f
        title.setTextColor(Color.parseColor("#999999"))

    }


    /**
     * Wires the back button, the bank picker, submit, the watchers, and one focus listener per
     * field. The four focus listeners differ only in the views they touch.
     */
    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // BankNameSelectDialog is started as an activity through the launcher, and its reply is
        // handled in bankPickLauncher. countryCode is passed along with it.
        findViewById<FrameLayout>(R.id.layout_bank).setOnClickListener {
            val intent = Intent(this, BankNameSelectDialog::class.java)
            intent.putExtra("countryCode", countryCode)
            bankPickLauncher.launch(intent)
        }

        // Submit can only be clicked while checkInput holds, because onTextChanged and the pick
        // callback keep it disabled otherwise. Only the positive button of the confirmation dialog
        // calls addPayment. Cancel just dismisses, so nothing is sent.
        findViewById<LottieLoadingButton>(R.id.submit).setOnClickListener {

            findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
            MainAlertDialog(this@AddBankAccountActivity)
                .setMessageWithHighlight(
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_text),
                    getString(R.string.link_insights_earnings_add_bank_submit_dialog_blod_text)
                )
                .setPositiveText(getString(R.string.link_insights_earnings_add_bank_submit_dialog_confirm))  // 设置确认按钮的文本
                .setNegativeText(getString(R.string.cancel))    // 设置取消按钮的文本
                .setPositiveListener { dialog ->

                    dialog.dismiss()

                    addPayment()

                }
                .setNegativeListener { dialog ->
                    dialog.dismiss()
                }
                .show()
        }

        // The middle name gets no watcher, because it is optional and checkInput ignores it.
        findViewById<AppCompatEditText>(R.id.et_firstname).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.et_lastname).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.et_number).addTextChangedListener(this)

        // On focus the field gets a blue outline, the soft keyboard is shown, and the label turns
        // blue. An empty field also raises its label, 7dp to 0 over 200 ms, then drops to 12sp
        // with bottom-aligned text. On blur the outline turns grey and the label grey. An empty
        // field lowers its label back, 0 to 7dp, 15sp, centred. A field with text keeps its raised
        // label. The text is trimmed, so whitespace-only counts as empty.
        findViewById<AppCompatEditText>(R.id.et_firstname).setOnFocusChangeListener { v: View, hasFocus: Boolean ->

            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_firstname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)


                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_firstname))
                //如果没有内容，需要移动title
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim().isEmpty()) {
                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_firstname),
                        "translationY", // 垂直方向平移属性
                        DensityUtils.dp2px(translationDp).toFloat(), // 起始位置的 Y 坐标
                        0f // 结束位置的 Y 坐标，相对移动 7 dp
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画

                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_firstname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)

                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim().isEmpty()) {
                    //如果有内容，不再移动

                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_firstname),
                        "translationY", // 垂直方向平移属性
                        0f, // 起始位置的 Y 坐标
                        DensityUtils.dp2px(translationDp).toFloat()
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画

                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#999999"))
            }
        }

        // Same raise and lower behaviour as the first name listener, applied to the middle name
        // views.
        findViewById<AppCompatEditText>(R.id.et_middle).setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_middle).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)


                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_middle))
                //如果没有内容，需要移动title
                if (findViewById<AppCompatEditText>(R.id.et_middle).text.toString().trim().isEmpty()) {
                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_middle),
                        "translationY", // 垂直方向平移属性
                        DensityUtils.dp2px(translationDp).toFloat(), // 起始位置的 Y 坐标
                        0f // 结束位置的 Y 坐标，相对移动 7 dp
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画

                    findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_middle).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_middle).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_middle).text.toString().trim().isEmpty()) {
                    //如果有内容，不再移动

                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_middle),
                        "translationY", // 垂直方向平移属性
                        0f, // 起始位置的 Y 坐标
                        DensityUtils.dp2px(translationDp).toFloat()
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画

                    findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_middle).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#999999"))
            }
        }

        // Same raise and lower behaviour, applied to the last name views.
        findViewById<AppCompatEditText>(R.id.et_lastname).setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_lastname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)

                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_lastname))

                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim().isEmpty()) {
                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_lastname),
                        "translationY", // 垂直方向平移属性
                        DensityUtils.dp2px(translationDp).toFloat(), // 起始位置的 Y 坐标
                        0f // 结束位置的 Y 坐标，相对移动 7 dp
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 12f
                }

                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_lastname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim().isEmpty()) {
                    //如果有内容，不再移动

                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_lastname),
                        "translationY", // 垂直方向平移属性
                        0f, // 起始位置的 Y 坐标
                        DensityUtils.dp2px(translationDp).toFloat()
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(Color.parseColor("#999999"))
            }
        }

        // Same raise and lower behaviour, applied to the account number views.
        findViewById<AppCompatEditText>(R.id.et_number).setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_number).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)


                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_number))

                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim().isEmpty()) {
                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_number),
                        "translationY", // 垂直方向平移属性
                        DensityUtils.dp2px(translationDp).toFloat(), // 起始位置的 Y 坐标
                        0f // 结束位置的 Y 坐标，相对移动 7 dp
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画
                    findViewById<AppCompatEditText>(R.id.et_number).gravity =
                        Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_number).textSize = 12f
                }

                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_number).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)

                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim().isEmpty()) {
                    //如果有内容，不再移动

                    val translationDp = 7f // 要移动的总距离，单位为 dp

                    val animator = ObjectAnimator.ofFloat(
                        findViewById<AppCompatTextView>(R.id.title_number),
                        "translationY", // 垂直方向平移属性
                        0f, // 起始位置的 Y 坐标
                        DensityUtils.dp2px(translationDp).toFloat()
                    )

                    animator.duration = 200 // 动画时长，单位为毫秒，可根据需求自行调整
                    animator.start() // 启动动画
                    findViewById<AppCompatEditText>(R.id.et_number).gravity =
                        Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_number).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    /**
     * Base class hook. Its only action is the same stopLoading call on submit that both addPayment
     * outcomes make.
     */
    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
    }

    /**
     * All three text values are trimmed before the checks. The length check already implies
     * non-empty. For example, a number of "123" fails and "1234" passes. The middle name is not
     * checked, and bankId must have been set by the picker.
     */
    private fun checkInput(): Boolean {

        val cardNumber = findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
        val firstName = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim()
        val lastName = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim()

        return cardNumber.isNotEmpty() && cardNumber.length >= 4 && firstName.isNotEmpty() && lastName.isNotEmpty() && bankId.isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs on every change to any of the three watched fields and recomputes the button state from
     * all of them, not just the edited one. The 0.5 alpha is only visual; isEnabled is what blocks
     * clicks.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (checkInput()) {
            findViewById<LottieLoadingButton>(R.id.submit).alpha = 1.0f
            findViewById<LottieLoadingButton>(R.id.submit).isEnabled = true

        } else {
            findViewById<LottieLoadingButton>(R.id.submit).alpha = 0.5f
            findViewById<LottieLoadingButton>(R.id.submit).isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Runs inside launchOnUI, which comes from the base activity, and reads all fields when the
     * coroutine body starts. Unlike checkInput, these values are not trimmed, so surrounding
     * spaces are sent as typed.
     */
    private fun addPayment() {

        launchOnUI {

            val account = findViewById<AppCompatEditText>(R.id.et_number).text.toString()
            val firstName = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString()
            val middleName = findViewById<AppCompatEditText>(R.id.et_middle).text.toString()
            val lastName = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString()

            val obj = JSONObject().apply {
                put("accountNumber", account)
                put("bankId", bankId)
                put("firstName", firstName)
                // An empty middle name leaves the key out of the body entirely, instead of sending
                // an empty string.
                if (middleName.isNotEmpty()) {
                    put("middleName", middleName)
                }

                put("lastName", lastName)
                // paymentType and countryCode are sent even when the extras were missing and they
                // are empty.
                put("paymentType", paymentType)
                put("countryCode", countryCode)
            }

            // Both ResultData branches call stopLoading on submit. On success, the success screen
            // is opened and this activity finishes, so going back does not land on the filled
            // form.
            when (val result = PageRequest.addPayment(obj)) {
                is ResultData.Success -> {
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    startActivity(
                        Intent(
                            this@AddBankAccountActivity,
                            AddSuccessActivity::class.java
                        )
                    )
                    finish()
                }

                is ResultData.Error -> {
                    val exception = result.exception
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    // A null exception message produces a toast with empty text. The form keeps
                    // its input so the user can submit again.
                    ToastUtils.show(exception.message?:"")
                }
            }

        }

    }

}
