/*
 * Shows the settings home screen with a title, a version label and rows for account, about and
 * sign-out. initView styles the status bar, fills in the labels, and then makes this activity the
 * click listener for four views. onClick picks an action by view id. Sign-out goes through a
 * confirmation dialog, whose positive button calls loginout through launchOnUI. loginout runs on
 * Dispatchers.IO and signs out on the server. It then clears the cached user and notifications,
 * opens the login splash and finishes the tracked activities.
 */
package com.lorsanex.linkstarry.ui.settings

import android.graphics.Color
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.BuildConfig
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.ui.login.LoginSplashActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 设置
 * */
class SettingsHomeActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutResId() = R.layout.activity_settings_home

    override fun initData() {}

    override fun initView() {

        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            this.getString(R.string.page_home_mine_tab_settings)
        // The version name is appended to the localized label, e.g. "<label> 1.4.9".
        findViewById<AppCompatTextView>(R.id.version_tv).text =
            this.getString(R.string.page_settings_tab_about_version) + " " + BuildConfig.VERSION_NAME
        StatusBarUtils.setStatusBarLightMode(this)
        // Listeners are attached only after the views are found and filled in above.
        setListener()
    }

    override fun requestError() {}

    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_account).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_about).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_sign_out).setOnClickListener(this)
    }

    /**
     * Only the four ids registered in setListener reach this method, so the empty else branch is
     * never taken by them.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.layout_about -> startActivity(
                Intent(
                    this,
                    SettingsAboutActivity::class.java
                )
            )
            R.id.layout_account -> startActivity(
                Intent(
                    this,
                    SettingsAccountActivity::class.java
                )
            )
            R.id.layout_sign_out -> {
                MainAlertDialog(this)
                    .setMessage(this.getString(R.string.page_settings_tab_sign_out_dialog_text))
                    .setPositiveText(this.getString(R.string.page_settings_tab_sign_out))
                    .setNegativeText(this.getString(R.string.cancel))
                    .setPositiveListener {
                        // The dialog is dismissed before the logout coroutine starts, so it is
                        // closed while the network call and the pause run.
                        it.dismiss()
                        this@SettingsHomeActivity.launchOnUI {
                            loginout()
                        }
                    }
                    .setNegativeListener { it.dismiss() }
                    .show()
            }
            else -> {
            }
        }
    }

    /**
     * 后台退出登录
     */
    suspend fun loginout() = withContext(Dispatchers.IO) {
        // With no connection, a toast is shown and the function returns early. The cache,
        // notifications and activity stack are left untouched, so the user stays signed in
        // locally.
        if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
            ToastUtils.show(getString(R.string.network_common_toast_no_conn))
            return@withContext
        }
        // Whatever this call returns is not checked here, so local sign-out continues after it in
        // every case.
        PageRequest.loginout()
        delay(200)
        // The cached entry is removed only if it reads back as a non-null UserInfo.
        val userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
        if (userInfo != null) {
            CacheUtils.getInstance().remove("userInfo")
        }
        (applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // The login splash is started before ActivityStack finishes all tracked activities, so the
        // next screen is already requested when this one closes.
        startActivity(Intent(this@SettingsHomeActivity, LoginSplashActivity::class.java))
        ActivityStack.instance.finishAll()
    }
}
