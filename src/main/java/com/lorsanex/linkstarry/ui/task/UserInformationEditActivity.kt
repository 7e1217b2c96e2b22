package com.lorsanex.linkstarry.ui.task

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * Completes the identity an agreement waits for (extra "id", the agreement) and signs it with
 * userSign; the middle name is optional.
 */
class UserInformationEditActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_user_information_edit

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.task_user_information_edit_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<LottieLoadingButton>(R.id.submit).setOnClickListener { submit() }
    }

    override fun initData() {
    }

    private fun text(id: Int) = findViewById<AppCompatEditText>(id).text.toString().trim()

    private fun submit() {
        val firstName = text(R.id.et_firstname)
        val middleName = text(R.id.et_middle)
        val lastName = text(R.id.et_lastname)
        val identify = text(R.id.et_number)
        val email = text(R.id.et_email)
        if (firstName.isEmpty() || lastName.isEmpty() || identify.isEmpty() || email.isEmpty()) {
            findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
            ToastUtils.show(getString(R.string.task_user_information_edit_empty_toast))
            return
        }
        val id = intent.getStringExtra("id") ?: ""
        val json = JSONObject()
        json["id"] = id
        json["firstName"] = firstName
        if (middleName.isNotEmpty()) {
            json["middleName"] = middleName
        }
        json["lastName"] = lastName
        json["identifyType"] = "1"
        json["identify"] = identify
        json["email"] = email
        launchOnUI {
            when (val result = PageRequest.userSign(json)) {
                is ResultData.Success -> {
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    // Back to the agreements list, which reloads and shows it signed.
                    finish()
                }
                is ResultData.Error -> {
                    findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
    }
}
