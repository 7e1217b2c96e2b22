/*
 * Account settings: shows the linked phone, e-mail and social accounts, and starts linking,
 * sign-out and deletion. initData fills the rows from the cached user's authUsers, chosen by
 * loginType. All taps go through onClick. Phone opens AddOrChangePhoneFragment over the content,
 * and e-mail opens the sign-up pages in bind mode. TikTok and YouTube start the providers'
 * sign-in, whose codes go to userExternalAuthCoroutine with type "11" or "9". The TikTok code
 * arrives as a TiktokSignEvent and the Google result through onActivityResult, so both the event
 * registration and the forwarding are needed. Sign-out and deletion ask for confirmation first.
 */
package com.lorsanex.linkstarry.ui.settings

import android.graphics.Color
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.ActivityStack
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.event.TiktokSignEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.ui.login.LoginPhoneAndEmailActivity
import com.lorsanex.linkstarry.ui.login.LoginSplashActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.GoogleLoginUtil
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import auth.TikTokAuth
import factory.TikTokApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账号: the bound phone, e-mail and social accounts, sign out and delete the account.
 */
class SettingsAccountActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initView; showing it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    /**
     * Bound to this activity; created on the first YouTube tap or the first forwarded activity
     * result.
     */
    private val googleLoginUtil by lazy { GoogleLoginUtil(this) }

    override fun getLayoutResId() = R.layout.activity_settings_account

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        mMiniLoadingDialog = MiniLoadingDialog(this)
        // Every row shares onClick, so an id added here also needs a branch there or its tap does
        // nothing.
        for (id in intArrayOf(R.id.back, R.id.layout_phone, R.id.layout_email, R.id.layout_tiktok,
                R.id.layout_youtube, R.id.layout_sign_out, R.id.layout_delete)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        EventBusUtils.register(this)
    }

    override fun initData() {
        // With no cached user or no authUsers the rows keep their layout defaults, and unlisted
        // loginTypes are skipped.
        CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)?.authUsers?.forEach {
            when (it.loginType) {
                "0" -> findViewById<AppCompatTextView>(R.id.tv_phone).text = it.nickName
                "5" -> findViewById<AppCompatTextView>(R.id.tv_email).text = it.nickName
                "7" -> showFacebookComplete(it.iconUrl, it.nickName ?: "")
                "9" -> showYoutubeComplete(it.iconUrl, it.nickName ?: " ")
                "11" -> showTiktokComplete(it.iconUrl, it.nickName ?: " ")
            }
        }
    }

    override fun requestError() {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            // Added, not replaced, over android.R.id.content so this activity stays underneath;
            // the back stack entry lets back close the fragment.
            R.id.layout_phone -> supportFragmentManager.beginTransaction()
                .add(android.R.id.content, AddOrChangePhoneFragment()).addToBackStack(null).commit()
            // The e-mail sign-up pages with isBind: their code page binds the address to this account.
            R.id.layout_email -> startActivity(Intent(this, LoginPhoneAndEmailActivity::class.java)
                .putExtra("type", "0").putExtra("isBind", "1"))
            // Only starts authorization; the returned code is handled in onTiktokSign.
            R.id.layout_tiktok -> TikTokApiFactory.create(this).authorize(TikTokAuth.Request())
            R.id.layout_youtube -> {
                // The client with scopes is built again before every login attempt.
                googleLoginUtil.createSignInClientWithScopes()
                googleLoginUtil.login(object : GoogleLoginUtil.LoginCallback {
                    override fun onLoginSuccess(idToken: String, account: GoogleSignInAccount) {
                        mMiniLoadingDialog.show()
                        // The server auth code is preferred, and the ID token is sent only when it
                        // is null.
                        launchOnUI { userExternalAuthCoroutine(account.serverAuthCode ?: idToken, "9") }
                    }

                    // A failed login is ignored; the loading dialog was not shown yet, so nothing
                    // needs dismissing.
                    override fun onLoginError(errorCode: Int) {}
                })
            }
            R.id.layout_sign_out -> confirm(getString(R.string.page_settings_tab_sign_out_dialog_text),
                getString(R.string.page_settings_tab_sign_out)) { launchOnUI { loginOutCoroutine() } }
            R.id.layout_delete -> confirm(getString(R.string.page_settings_account_delete_dialog_text),
                getString(R.string.page_settings_account_delete)) { launchOnUI { deleteUserCoroutine() } }
        }
    }

    /**
     * The dialog is dismissed before action runs, and action runs only on the positive button.
     */
    private fun confirm(message: String, positive: String, action: () -> Unit) {
        MainAlertDialog(this)
            .setMessage(message)
            .setPositiveText(positive)
            .setNegativeText(getString(R.string.cancel))
            .setPositiveListener {
                it.dismiss()
                action()
            }
            .setNegativeListener { it.dismiss() }
            .show()
    }

    /**
     * MAIN thread mode makes the dialog and coroutine start on the main thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTiktokSign(event: TiktokSignEvent) {
        mMiniLoadingDialog.show()
        launchOnUI { userExternalAuthCoroutine(event.code, "11") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so GoogleLoginUtil can finish the sign-in that login() started.
        googleLoginUtil.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Unregistered before super so no TikTok event reaches an activity being destroyed.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Each wrapper pairs one provider with its own image and name views in showSocialComplete.
     */
    fun showFacebookComplete(iconUrl: String?, nickName: String) = showSocialComplete(R.id.iv_facebook, R.id.tv_facebook, iconUrl, nickName)

    fun showYoutubeComplete(iconUrl: String?, nickName: String) = showSocialComplete(R.id.iv_youtube, R.id.tv_youtube, iconUrl, nickName)

    fun showTiktokComplete(iconUrl: String?, nickName: String) = showSocialComplete(R.id.iv_tiktok, R.id.tv_tiktok, iconUrl, nickName)

    /**
     * 退出登录, as in SettingsHomeActivity: tells the server, drops the cached user and returns to
     * the welcome screen.
     */
    suspend fun loginout() = withContext(Dispatchers.IO) {
        // Offline, only a toast appears and the user stays signed in with the cache untouched.
        if (!NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) {
            ToastUtils.show(getString(R.string.network_common_toast_no_conn))
            return@withContext
        }
        // The call's result is not checked, so local sign-out goes ahead even if the server call
        // fails.
        PageRequest.loginout()
        delay(200)
        // Removing the cached user is what initData and other cache readers see as signed out.
        CacheUtils.getInstance().remove("userInfo")
        (applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // The welcome screen is started before ActivityStack.finishAll is called.
        startActivity(Intent(this@SettingsAccountActivity, LoginSplashActivity::class.java))
        ActivityStack.instance.finishAll()
    }
}
