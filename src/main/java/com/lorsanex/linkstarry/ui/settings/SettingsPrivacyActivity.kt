package com.lorsanex.linkstarry.ui.settings

import androidx.appcompat.widget.AppCompatImageView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.xuexiang.xui.utils.p_2

class SettingsPrivacyActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_settings_privacy

    override fun initData() {}

    override fun initView() {
        p_2.J(this, 0)
        p_2.A(this)
        // Back only closes this page. With nothing to load, initData and requestError stay empty.
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
    }

    override fun requestError() {}
}
