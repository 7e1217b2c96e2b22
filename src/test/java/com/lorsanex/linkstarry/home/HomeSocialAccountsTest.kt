/*
 * Covers linking social accounts from KYCSocialAccountActivity. The TikTok path is followed by
 * hand: the click's intent is fed to TikTokEntryActivity, which finishes at once, and then the KYC
 * screen shows the account name and the cached user gains an auth entry. The entry activity opened
 * with an empty intent shows an error toast and finishes. The YouTube row is expected to start a
 * sign-in activity for a result.
 */
package com.lorsanex.linkstarry.home

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.tiktokapi.TikTokEntryActivity
import com.lorsanex.linkstarry.ui.login.KYCSocialAccountActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeSocialAccountsTest {

    @Test
    fun tikTokSignInLinksTheAccountAndShowsItsName() {
        StandIn.signUp()
        val kyc = Robolectric.buildActivity(KYCSocialAccountActivity::class.java).setup().get()
        kyc.findViewById<View>(R.id.layout_tiktok).performClick()
        val toTikTok: Intent = shadowOf(kyc).nextStartedActivity
        assertEquals(TikTokEntryActivity::class.java.name, toTikTok.component!!.className)
        // Building the entry from the captured intent gives it exactly what the KYC screen sent.
        val entry = Robolectric.buildActivity(TikTokEntryActivity::class.java, toTikTok).setup().get()
        assertTrue(entry.isFinishing)
        StandIn.waitFor { kyc.findViewById<AppCompatTextView>(R.id.tv_tiktok).text.startsWith("TikTok user") }
        // The loading dialog must be gone once the name is shown.
        assertEquals(false, kyc.mMiniLoadingDialog.isShowing)
        val cached = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)!!
        // The check is made on the cached user, and a loginType of "11" is the entry this link is
        // expected to add.
        assertTrue(cached.authUsers!!.any { it.loginType == "11" })
    }

    @Test
    fun theTikTokEntryOpenedWithoutAResultSaysSoAndCloses() {
        val entry = Robolectric.buildActivity(TikTokEntryActivity::class.java, Intent()).setup().get()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Intent Error" }
        assertTrue(entry.isFinishing)
    }

    @Test
    fun youTubeOpensGoogleSignInForItsResult() {
        StandIn.signUp()
        val kyc = Robolectric.buildActivity(KYCSocialAccountActivity::class.java).setup().get()
        kyc.findViewById<View>(R.id.layout_youtube).performClick()
        // Idling the main looper lets the click's queued work start the sign-in activity.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(kyc).nextStartedActivityForResult
        assertEquals(9009, started.requestCode)
        // Only part of the class name is matched, so the check does not pin one sign-in class.
        assertTrue(started.intent.component!!.className.contains("signin"))
    }
}
