/*
 * Collects a Malaysian bank account (holder name, account number, bank, street and city) and
 * submits it as a payment method. The activity is its own TextWatcher, so every edit to a watched
 * field re-runs checkInput, which enables or dims the submit button. A separate picker activity
 * returns the bank through bankPickLauncher, which stores bankId and shows the bank name. Setup
 * runs in a fixed order: listeners are attached first, then each field is reset to its empty
 * floating-label state, then any names cached in UserInfo are filled in and locked. Submitting
 * asks for confirmation in a dialog, then sends the form as JSON through PageRequest.addPayment
 * and opens AddSuccessActivity on success.
 */
package com.lorsanex.linkstarry.ui.payment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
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
 * Implements TextWatcher itself, so the five watched fields share this one watcher and any change
 * in one of them re-checks the whole form.
 */
class AddMalaysiaAccountActivity : BaseActivity(), TextWatcher {
    /**
     * Read from the launching intent in initData and empty if absent; it is passed to the bank
     * picker and sent with the payment request.
     */
    private var countryCode: String = ""
    /**
     * Read from the launching intent and empty if absent; it is only sent with the payment
     * request.
     */
    private var paymentType: String = ""
    /**
     * Set only by the bank picker result and required non-empty by checkInput, so the form stays
     * invalid until a bank has been picked.
     */
    private var bankId = ""

    /**
     * Supplies the layout that BaseActivity inflates; every view id looked up in this class must
     * exist in it.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_add_payment_malaysia
    }

    /**
     * A missing extra becomes an empty string rather than null, so later code can use both fields
     * without null checks.
     */
    override fun initData() {
        countryCode = intent.getStringExtra("countryCode")?:""
        paymentType = intent.getStringExtra("paymentType")?:""
    }

    /**
     * The call order matters: setListener attaches the text watchers before initViews and
     * dealNameShow write text, so those writes already run onTextChanged and leave the submit
     * button in a state that matches the form.
     */
    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.link_insights_earnings_add_bank_title)
        setListener()
        initViews()
        dealNameShow()
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val bankPickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data: Intent? = result.data
        if (data != null) {
            // Only a result with data and result code 10000 is handled; any other result,
            // including a cancelled picker, leaves the previous bank choice and label in place.
            if (result.resultCode == 10000) {
                // A result without a bankId extra clears the choice to an empty string, which
                // makes checkInput fail.
                bankId = data.getStringExtra("bankId")?:""
                val bankName = data.getStringExtra("bankName")
                findViewById<AppCompatTextView>(R.id.tv_bank_name).text = bankName
                // Choosing a bank does not trigger the text watchers, so the submit button state
                // is recomputed here by hand.
                if (checkInput()) {
                    findViewById<LottieLoadingButton>(R.id.submit).alpha = 1f
                    findViewById<LottieLoadingButton>(R.id.submit).isEnabled = true
                } else {
                    findViewById<LottieLoadingButton>(R.id.submit).alpha = 0.5f
                    findViewById<LottieLoadingButton>(R.id.submit).isEnabled = false
                }
            }
        }
    }

    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {finish()}
        // Tapping the bank row opens BankNameSelectDialog as an activity for a result, passing
        // countryCode along with it.
        findViewById<FrameLayout>(R.id.layout_bank).setOnClickListener {
            val intent = Intent(this, BankNameSelectDialog::class.java)
            intent.putExtra("countryCode", countryCode)
            bankPickLauncher.launch(intent)
        }
        // Submitting is a two-step action: the tap only opens a confirmation dialog, and the
        // request starts only after the positive button is pressed.
        findViewById<LottieLoadingButton>(R.id.submit).setOnClickListener {
            // Returns the button to its idle state before the dialog opens; addPayment and
            // requestError also call stopLoading when the request ends.
            findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
            MainAlertDialog(this)
                .setMessageWithHighlight(getString(R.string.link_insights_earnings_add_bank_submit_dialog_text), getString(R.string.link_insights_earnings_add_bank_submit_dialog_blod_text))
                .setPositiveText(getString(R.string.link_insights_earnings_add_bank_submit_dialog_confirm))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener {
                    it.dismiss()
                    // The dialog is dismissed before the request starts, and cancelling only
                    // dismisses it, so nothing is sent.
                    addPayment()
                }
                .setNegativeListener {
                    it.dismiss()
                }.show()
        }

        // Only first name, last name, number, street and city are watched; the middle-name field
        // has no watcher, so typing in it never changes the submit button.
        findViewById<AppCompatEditText>(R.id.et_firstname).addTextChangedListener(this@AddMalaysiaAccountActivity)
        findViewById<AppCompatEditText>(R.id.et_lastname).addTextChangedListener(this@AddMalaysiaAccountActivity)
        findViewById<AppCompatEditText>(R.id.et_number).addTextChangedListener(this@AddMalaysiaAccountActivity)
        findViewById<AppCompatEditText>(R.id.et_street).addTextChangedListener(this@AddMalaysiaAccountActivity)
        findViewById<AppCompatEditText>(R.id.et_city).addTextChangedListener(this@AddMalaysiaAccountActivity)

        // Floating-label behaviour, repeated for each field below. On focus with empty text, the
        // label slides from the DensityUtils.dp2px(7f) offset to 0 over 200 ms, shrinks to 12sp, and the input
        // moves to the bottom. On blur with empty text, this is reversed to 15sp and centred. When
        // text is present, the label stays raised and only the colours change.
        findViewById<AppCompatEditText>(R.id.et_firstname).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Focus swaps the row background to the blue-line drawable; blur below restores
                // the grey one, whatever the field contains.
                findViewById<ConstraintLayout>(R.id.layout_firstname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                // Opens the soft keyboard for this field as soon as it gains focus.
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_firstname))
                // The text is trimmed for this test, so a field holding only spaces counts as
                // empty and its label still animates.
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_firstname), "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 12f
                }
                // The label colour changes on every focus change, even when the text makes the
                // label stay where it is.
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_firstname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                // For example, blurring an empty field lowers the label from 0 back to the
                // dp2px(7f) offset and sets it to 15sp, which is the state initViews starts with.
                if (findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_firstname), "translationY", 0f, DensityUtils.dp2px(7f).toFloat())
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#999999"))
            }
        }
        // Same floating-label pattern for the middle name, an optional field: addPayment leaves it
        // out of the request when empty.
        findViewById<AppCompatEditText>(R.id.et_middle).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_middle).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_middle))
                if (findViewById<AppCompatEditText>(R.id.et_middle).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_middle), "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_middle).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_middle).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_middle).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_middle), "translationY", 0f, DensityUtils.dp2px(7f).toFloat())
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_middle).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#999999"))
            }
        }
        findViewById<AppCompatEditText>(R.id.et_lastname).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_lastname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_lastname))
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_lastname), "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_lastname).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_lastname), "translationY", 0f, DensityUtils.dp2px(7f).toFloat())
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(Color.parseColor("#999999"))
            }
        }
        // Same pattern for the account number, which checkInput requires to be at least four
        // characters after trimming.
        findViewById<AppCompatEditText>(R.id.et_number).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_number).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_number))
                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_number), "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_number).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_number).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_number), "translationY", 0f, DensityUtils.dp2px(7f).toFloat())
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_number).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#999999"))
            }
        }
        findViewById<AppCompatEditText>(R.id.et_street).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_street).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_street))
                if (findViewById<AppCompatEditText>(R.id.et_street).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_street), "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_street).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_street).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_street).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_street).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_street).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_street), "translationY", 0f, DensityUtils.dp2px(7f).toFloat())
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_street).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_street).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_street).setTextColor(Color.parseColor("#999999"))
            }
        }
        findViewById<AppCompatEditText>(R.id.et_city).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<ConstraintLayout>(R.id.layout_city).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_line_blue)
                KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.et_city))
                if (findViewById<AppCompatEditText>(R.id.et_city).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_city), "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_city).gravity = Gravity.BOTTOM
                    findViewById<AppCompatTextView>(R.id.title_city).textSize = 12f
                }
                findViewById<AppCompatTextView>(R.id.title_city).setTextColor(Color.parseColor("#2A82E4"))
            } else {
                findViewById<ConstraintLayout>(R.id.layout_city).background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
                if (findViewById<AppCompatEditText>(R.id.et_city).text.toString().trim().isEmpty()) {
                    val animator = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.title_city), "translationY", 0f, DensityUtils.dp2px(7f).toFloat())
                    animator.duration = 200
                    animator.start()
                    findViewById<AppCompatEditText>(R.id.et_city).gravity = Gravity.CENTER_VERTICAL
                    findViewById<AppCompatTextView>(R.id.title_city).textSize = 15f
                }
                findViewById<AppCompatTextView>(R.id.title_city).setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    /**
     * Fills in the holder name from the cached UserInfo, if one is stored, and locks the name
     * fields so the account uses the stored name; with no cached user every field stays editable.
     */
    private fun dealNameShow() {
        val userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
        userInfo?.let {

            // A cached middle name is shown even when no last name is cached; in that case the
            // middle field stays editable.
            if (!it.middleName.isNullOrEmpty()) {
                val middleName: String? = it.middleName
                val view = findViewById<ConstraintLayout>(R.id.layout_middle)
                val editText = findViewById<AppCompatEditText>(R.id.et_middle)
                val title = findViewById<AppCompatTextView>(R.id.title_middle)
                // The isNullOrEmpty check above makes the non-null assertion hold.
                dealEditTextShow(middleName!!, view, editText, title)
            }

            // A cached last name is what locks all three name fields; without it, first and middle
            // names stay editable.
            if (!it.lastName.isNullOrEmpty()) {
                val lastName: String? = it.lastName
                val layoutLast = findViewById<ConstraintLayout>(R.id.layout_lastname)
                val lastEditText = findViewById<AppCompatEditText>(R.id.et_lastname)
                val title = findViewById<AppCompatTextView>(R.id.title_lastname)
                dealEditTextShow(lastName!!, layoutLast, lastEditText, title)

                // Disabled fields can't be focused, so their labels stay in the raised state that
                // dealEditTextShow sets.
                findViewById<AppCompatEditText>(R.id.et_firstname).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_lastname).isEnabled = false
                findViewById<AppCompatEditText>(R.id.et_middle).isEnabled = false

                // With no cached first name, "---" is written so the locked first-name field still
                // passes checkInput's non-empty test.
                if (it.firstName.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.et_firstname).setText("---")
                }
                val firstName: String? = it.firstName
                val layoutFirst = findViewById<ConstraintLayout>(R.id.layout_firstname)
                val firstEditText = findViewById<AppCompatEditText>(R.id.et_firstname)
                val firstTitle = findViewById<AppCompatTextView>(R.id.title_firstname)
                // If the first name was missing, an empty string is appended after the "---", so
                // the field shows "---"; otherwise the cached name is shown.
                dealEditTextShow(firstName ?: "", layoutFirst, firstEditText, firstTitle)
            }
        }
    }

    /**
     * Moves one field into its filled state without a focus event: grey background, name appended,
     * label animated up from the dp2px(7f) offset to 0, shrunk to 12sp and shown in the idle
     * colour.
     */
    private fun dealEditTextShow(
        name: String,
        view: ConstraintLayout,
        editText: AppCompatEditText,
        title: AppCompatTextView
    ) {
        view.background = resources.getDrawable(R.drawable.bg_link_add_url_edit_grey)
        // Appends instead of replacing, so on the first-name path any "---" written just before
        // stays in front; the fields are already empty from initViews otherwise.
        editText.append(name)
        // The animation starts from the same offset that initViews set, so the label slides up
        // smoothly instead of jumping.
        val animator = ObjectAnimator.ofFloat(title, "translationY", DensityUtils.dp2px(7f).toFloat(), 0f)
        animator.duration = 200
        animator.start()
        // Bottom gravity leaves room above the text for the raised label, matching what a focus
        // with empty text does.
        editText.gravity = Gravity.BOTTOM
        title.textSize = 12f
        title.setTextColor(Color.parseColor("#999999"))
    }

    /**
     * Puts every field in its empty, unfocused state: label text from resources, 15sp, idle
     * colour, lowered by the dp2px(7f) offset, empty text and centred input.
     */
    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.title_firstname).text = getString(R.string.link_insights_earnings_add_bank_hint_firstName)
        findViewById<AppCompatTextView>(R.id.title_firstname).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_firstname).setTextColor(Color.parseColor("#999999"))
        // Start state for each field: the label sits lowered by DensityUtils.dp2px(7f) at 15sp. This matches
        // the end of the blur animation, so the first focus animates from the same position.
        findViewById<AppCompatTextView>(R.id.title_firstname).translationY = DensityUtils.dp2px(7f).toFloat()
        // Runs after the watchers are attached, so clearing the text also runs onTextChanged and
        // dims the submit button.
        findViewById<AppCompatEditText>(R.id.et_firstname).setText("")
        findViewById<AppCompatEditText>(R.id.et_firstname).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_middle).text = getString(R.string.task_user_information_edit_hint_middle)
        findViewById<AppCompatTextView>(R.id.title_middle).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_middle).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_middle).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_middle).setText("")
        findViewById<AppCompatEditText>(R.id.et_middle).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_lastname).text = getString(R.string.link_insights_earnings_add_bank_hint_lastName)
        findViewById<AppCompatTextView>(R.id.title_lastname).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_lastname).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_lastname).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_lastname).setText("")
        findViewById<AppCompatEditText>(R.id.et_lastname).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_number).text = getString(R.string.link_insights_earnings_add_bank_hint_number)
        findViewById<AppCompatTextView>(R.id.title_number).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_number).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_number).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_number).setText("")
        findViewById<AppCompatEditText>(R.id.et_number).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_street).text = getString(R.string.link_insights_earnings_add_bank_hint_street)
        findViewById<AppCompatTextView>(R.id.title_street).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_street).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_street).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_street).setText("")
        findViewById<AppCompatEditText>(R.id.et_street).gravity = Gravity.CENTER_VERTICAL

        findViewById<AppCompatTextView>(R.id.title_city).text = getString(R.string.link_insights_earnings_add_bank_hint_city)
        findViewById<AppCompatTextView>(R.id.title_city).textSize = 15f
        findViewById<AppCompatTextView>(R.id.title_city).setTextColor(Color.parseColor("#999999"))
        findViewById<AppCompatTextView>(R.id.title_city).translationY = DensityUtils.dp2px(7f).toFloat()
        findViewById<AppCompatEditText>(R.id.et_city).setText("")
        findViewById<AppCompatEditText>(R.id.et_city).gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Part of the TextWatcher contract; only onTextChanged does any work here.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Runs for any of the five watched fields, and re-checks the whole form instead of only the
     * field that changed.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (checkInput()) {
            findViewById<LottieLoadingButton>(R.id.submit).alpha = 1f
            findViewById<LottieLoadingButton>(R.id.submit).isEnabled = true
        } else {
            findViewById<LottieLoadingButton>(R.id.submit).alpha = 0.5f
            findViewById<LottieLoadingButton>(R.id.submit).isEnabled = false
        }
    }

    /**
     * Reads the fields live from the views each time, so the result always reflects what is on
     * screen together with the current bankId.
     */
    private fun checkInput(): Boolean {
        val accountNumber = findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
        val firstName = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString().trim()
        val lastName = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString().trim()
        // Street and city are not trimmed, so a value of only spaces still counts as filled.
        val street = findViewById<AppCompatEditText>(R.id.et_street).text.toString()
        val city = findViewById<AppCompatEditText>(R.id.et_city).text.toString()
        // For example, an account number of " 123 " trims to "123", whose length 3 fails; "1234"
        // passes, and the form then also needs a first name, last name, bankId, street and city.
        return accountNumber.isNotEmpty() && accountNumber.length >= 4
                && firstName.isNotEmpty() && lastName.isNotEmpty()
                && bankId.isNotEmpty() && street.isNotEmpty() && city.isNotEmpty()
    }

    /**
     * Unused part of the TextWatcher contract.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Builds the request body from the current field values and sends it inside launchOnUI, which
     * comes from BaseActivity.
     */
    private fun addPayment() {
        launchOnUI {
            // The values are sent as typed, without trimming, unlike the checks in checkInput.
            val accountNumber = findViewById<AppCompatEditText>(R.id.et_number).text.toString()
            val firstName = findViewById<AppCompatEditText>(R.id.et_firstname).text.toString()
            val middleName = findViewById<AppCompatEditText>(R.id.et_middle).text.toString()
            val lastName = findViewById<AppCompatEditText>(R.id.et_lastname).text.toString()
            val street = findViewById<AppCompatEditText>(R.id.et_street).text.toString()
            val city = findViewById<AppCompatEditText>(R.id.et_city).text.toString()
            val jsonObject = JSONObject()
            jsonObject["accountNumber"] = accountNumber
            jsonObject["bankId"] = bankId
            jsonObject["firstName"] = firstName
            // The middle name is optional: an empty field leaves the key out of the request
            // instead of sending an empty string.
            if (middleName.isNotEmpty()) {
                jsonObject["middleName"] = middleName
            }
            jsonObject["lastName"] = lastName
            jsonObject["street"] = street
            // The city field's value is sent under the key "address", next to the separate
            // "street" key.
            jsonObject["address"] = city
            jsonObject["paymentType"] = paymentType
            jsonObject["countryCode"] = countryCode
            // The result is either Success or Error, and each branch returns the submit button to
            // its idle state.
            when (val response = PageRequest.addPayment(jsonObject)) {
                is ResultData.Success -> {
                    // On success the activity opens AddSuccessActivity and finishes itself, so
                    // Back from that screen skips this form.
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    val intent = Intent(this@AddMalaysiaAccountActivity, AddSuccessActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                is ResultData.Error -> {
                    // The exception message may be null, and then an empty string is passed to the
                    // toast; the form stays open so the user can retry.
                    val msg = response.exception.message
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    ToastUtils.show(msg ?: "")
                }
            }
        }
    }

    /**
     * Hook from BaseActivity for failed requests; it only resets the submit button's loading
     * state, with no message.
     */
    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
    }
}
