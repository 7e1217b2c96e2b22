/*
 * Tests the settings flow. SettingsHomeActivity routes to the account and about screens, about
 * opens the privacy page in AgentWebActivity with its share button hidden, and a confirmed
 * sign-out clears the cached user, finishes and returns to LoginSplashActivity. A second test
 * removes the active network through the ConnectivityManager shadow, so sign-out shows a toast and
 * leaves both the cache and the screen as they were.
 */
package com.lorsanex.linkstarry.home

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.ui.login.LoginSplashActivity
import com.lorsanex.linkstarry.ui.settings.SettingsAboutActivity
import com.lorsanex.linkstarry.ui.settings.SettingsAccountActivity
import com.lorsanex.linkstarry.ui.settings.SettingsHomeActivity
import com.lorsanex.linkstarry.ui.webview.AgentWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.lorsanex.linkstarry.StandIn

@RunWith(RobolectricTestRunner::class)
class HomeSettingsTest {

    /**
     * Returns and removes the next intent the activity started, or null when none is left.
     */
    private fun next(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun settingsOpenAboutAndAccount_aboutOpensThePrivacyPolicyPage_signOutReturnsToWelcome() {
        signedInWithStepsDone()
        val settings = Robolectric.buildActivity(SettingsHomeActivity::class.java).setup().get()
        assertEquals("Version 1.4.9", settings.findViewById<AppCompatTextView>(R.id.version_tv).text.toString())
        settings.findViewById<View>(R.id.layout_account).performClick()
        assertEquals(SettingsAccountActivity::class.java.name, next(settings).component!!.className)
        settings.findViewById<View>(R.id.layout_about).performClick()
        assertEquals(SettingsAboutActivity::class.java.name, next(settings).component!!.className)

        val about = Robolectric.buildActivity(SettingsAboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.layout_privacy).performClick()
        // The captured intent is reused to build the web screen, so that screen gets exactly the
        // extras the about screen put in it.
        val page = next(about)
        assertEquals(AgentWebActivity::class.java.name, page.component!!.className)
        assertEquals("https://app.example/protocol/privacy-policy?inApp=1", page.getStringExtra("url"))
        val web = Robolectric.buildActivity(AgentWebActivity::class.java, page).setup().get()
        assertEquals(View.GONE, web.findViewById<View>(R.id.share).visibility)

        settings.findViewById<View>(R.id.layout_sign_out).performClick()
        confirmDialog()
        // The cache is cleared asynchronously, so the test waits for the user to disappear before
        // it expects the screen to finish.
        StandIn.waitFor { cachedUser() == null }
        StandIn.waitFor { settings.isFinishing }
        assertEquals(LoginSplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun signOutWithoutANetworkSaysSoAndKeepsTheUser() {
        signedInWithStepsDone()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null)
        val settings = Robolectric.buildActivity(SettingsHomeActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.layout_sign_out).performClick()
        confirmDialog()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "No network connection" }
        // Draining the main looper ensures no queued work signs out or navigates after the toast
        // before the asserts run.
        ShadowLooper.idleMainLooper()
        assertNotNull(cachedUser())
        // Null means the failed sign-out started no activity at all.
        assertNull(shadowOf(settings).nextStartedActivity)
    }
}
