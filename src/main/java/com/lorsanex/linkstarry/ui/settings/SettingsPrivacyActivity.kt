/*
 * Shows a static privacy screen from its layout. initView makes the status bar transparent with
 * light mode and makes the back button finish the activity. Data loading and request errors do
 * nothing here.
 */
package com.lorsanex.linkstarry.ui.settings

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.xuexiang.xui.utils.StatusBarUtils

class SettingsPrivacyActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_settings_privacy

    override fun initData() {}

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
    }

    override fun requestError() {}
}
