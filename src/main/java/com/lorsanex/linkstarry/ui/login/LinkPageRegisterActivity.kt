/*
 * Lets the user choose a link-page name and finish registering with it. After checkLinkName
 * accepts the name, the stored registration JSON is parsed, the name is put in as "code", and
 * register is called again. On success, the economic home opens and every activity in
 * ActivityStack is finished. Every failure shows its message and stops the button's loading.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSON
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.widget.edittext.ClearEditText

/**
 * Reached when registering answers 5052: the account needs a link-page name. The name is checked
 * with checkLinkName, then the registration (extra "register") is sent again with it as "code".
 */
class LinkPageRegisterActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_link_page_register
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener {
            // Back goes to LoginSplashActivity and closes this screen, instead of returning to the
            // previous screen.
            startActivity(Intent(this, LoginSplashActivity::class.java))
            finish()
        }
        findViewById<LottieLoadingButton>(R.id.next).setOnClickListener {
            // The name is trimmed before both the check and the registration.
            val name = findViewById<ClearEditText>(R.id.nameEt).text.toString().trim()
            launchOnUI { register(name) }
        }
    }

    override fun initData() {
    }

    override fun requestError() {
    }

    private suspend fun register(name: String) {
        when (val check = PageRequest.checkLinkName(name)) {
            is ResultData.Success -> {
                // With no "register" extra, the request carries only the "code" field.
                val json = JSON.parseObject(intent.getStringExtra("register") ?: "{}")
                json["code"] = name
                when (val result = PageRequest.register(json)) {
                    is ResultData.Success -> {
                        findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                        // The home screen starts before finishAll, so closing every activity still
                        // leaves home to show.
                        startActivity(Intent(this, EconomicHomeActivity::class.java))
                        ActivityStack.instance.finishAll()
                    }
                    is ResultData.Error -> showError(result.exception.message ?: "")
                    is ResultData.ErrorCode -> showError(result.exception.message ?: "")
                }
            }
            is ResultData.Error -> showError(check.exception.message ?: "")
        }
    }

    /**
     * Stops the loading as well, so every failure path gives the button back.
     */
    private fun showError(errorTip: String) {
        findViewById<LottieLoadingButton>(R.id.next).stopLoading()
        findViewById<AppCompatTextView>(R.id.error_text).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.error_text).text = errorTip
    }
}
