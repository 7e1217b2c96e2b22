/*
 * Links the creator's TikTok and YouTube accounts. TikTok is authorized through its SDK, and the
 * code comes back as a TiktokSignEvent on the EventBus. YouTube uses Google sign-in, which gets
 * its result through onActivityResult. Both paths show the loading dialog and call
 * userExternalAuth with the code and a platform value. The activity registers on the bus in
 * initView and unregisters in onDestroy, and the show*Complete helpers fill in a platform's icon
 * and nickname.
 */
package com.lorsanex.linkstarry.ui.login

import android.graphics.Color
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.event.TiktokSignEvent
import com.lorsanex.linkstarry.ui.settings.showSocialComplete
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.GoogleLoginUtil
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import auth.TikTokAuth
import factory.TikTokApiFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Links the creator's social accounts (KYC): TikTok through its SDK, YouTube through Google sign-in.
 */
class KYCSocialAccountActivity : BaseActivity(), View.OnClickListener {

    lateinit var mMiniLoadingDialog: MiniLoadingDialog
    /**
     * Created on first use, so the Google client is built only when the YouTube row is tapped.
     */
    private val googleLoginUtil by lazy { GoogleLoginUtil(this) }

    override fun getLayoutResId() = R.layout.activity_kyc_social_account

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        mMiniLoadingDialog = MiniLoadingDialog(this)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.layout_tiktok).setOnClickListener(this)
        findViewById<View>(R.id.layout_youtube).setOnClickListener(this)
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBusUtils.register(this)
    }

    override fun initData() {}

    override fun requestError() {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            // The authorization result does not come back here; it arrives as a TiktokSignEvent
            // handled by onTiktokSign.
            R.id.layout_tiktok -> TikTokApiFactory.create(this).authorize(TikTokAuth.Request())
            R.id.layout_youtube -> {
                // The client is rebuilt with scopes before each login attempt.
                googleLoginUtil.createSignInClientWithScopes()
                googleLoginUtil.login(object : GoogleLoginUtil.LoginCallback {
                    override fun onLoginSuccess(idToken: String, account: GoogleSignInAccount) {
                        mMiniLoadingDialog.show()
                        // The server auth code is sent when Google provides one; otherwise the ID
                        // token is sent in its place.
                        launchOnUI { userExternalAuth(account.serverAuthCode ?: idToken, "9") }
                    }

                    // Failed or cancelled Google logins are ignored, and the loading dialog is not
                    // shown.
                    override fun onLoginError(errorCode: Int) {}
                })
            }
        }
    }

    /**
     * Runs on the main thread so it can show the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTiktokSign(event: TiktokSignEvent) {
        mMiniLoadingDialog.show()
        launchOnUI { userExternalAuth(event.code, "11") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Google sign-in result comes back through this method, so it is passed on to
        // googleLoginUtil.
        googleLoginUtil.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Each helper calls showSocialComplete with that platform's icon and name view ids.
     */
    fun showFacebookComplete(iconUrl: String?, nickName: String) = showSocialComplete(R.id.iv_facebook, R.id.tv_facebook, iconUrl, nickName)

    fun showYoutubeComplete(iconUrl: String?, nickName: String) = showSocialComplete(R.id.iv_youtube, R.id.tv_youtube, iconUrl, nickName)

    fun showTiktokComplete(iconUrl: String?, nickName: String) = showSocialComplete(R.id.iv_tiktok, R.id.tv_tiktok, iconUrl, nickName)
}
