/*
 * An About screen that shows the build version name, sends both the rate row and the update row to
 * the same store helper, and opens the privacy policy and user terms in AgentWebActivity. All
 * handlers are attached in initView. initData and requestError are empty here.
 */
package com.lorsanex.linkstarry.ui.settings

import android.graphics.Color
import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.BuildConfig
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.ui.webview.AgentWebActivity
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils

class SettingsAboutActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_settings_about
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        // The version is the build's version name, not read from the package info.
        findViewById<AppCompatTextView>(R.id.version_tv).text =
            getString(R.string.page_settings_tab_about_version) + " " + BuildConfig.VERSION_NAME
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Rating and updating use the same path, so a change to gotoGoogleShop affects both rows.
        findViewById<LinearLayout>(R.id.layout_rate).setOnClickListener {
            gotoGoogleShop()
        }
        findViewById<LinearLayout>(R.id.layout_update).setOnClickListener {
            gotoGoogleShop()
        }
        findViewById<LinearLayout>(R.id.layout_privacy).setOnClickListener {
            // Both legal rows build the same intent with the "url" and "canShare" extras and pass
            // canShare as false. Only the page address differs between them.
            startActivity(Intent(this, AgentWebActivity::class.java).apply {
                putExtra("url", "https://app.example/protocol/privacy-policy?inApp=1");
                putExtra("canShare", false);
            })
        }
        findViewById<LinearLayout>(R.id.layout_service).setOnClickListener {
            startActivity(Intent(this, AgentWebActivity::class.java).apply {
                putExtra("url", "https://app.example/protocol/user-terms?inApp=1");
                putExtra("canShare", false);
            })
        }
    }

    override fun requestError() {

    }

    /**
     * If the package "com.lorsanex.linkstarry" is installed, CommonUtils is asked to open it in
     * the market app "com.android.vending". Otherwise the store is not opened and a toast is shown
     * instead.
     */
    private fun gotoGoogleShop() {
        if (CommonUtils.isPackageInstalled(this, "com.lorsanex.linkstarry")) {
            CommonUtils.openAppInMarket(this, "com.lorsanex.linkstarry", "com.android.vending")
        } else {
            // The toast is in English when isNonChineseLocale returns true, and in Chinese
            // otherwise.
            if (CommonUtils.isNonChineseLocale())
                ToastUtils.show("No update way found, please install Google play")
            else
                ToastUtils.show("未找到更新方式，请安装 Google Play")
        }
    }
}
