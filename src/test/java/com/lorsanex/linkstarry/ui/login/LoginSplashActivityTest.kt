/*
 * Checks the launch screen as the launcher opens it. launch() takes the app's own launch Intent
 * from the package manager, checks that it names LoginSplashActivity and builds that activity from
 * it, so each test starts as a tap on the app icon would. One test pages through the welcome
 * banner and checks the background colour of each page. The other checks that the sign-up and
 * sign-in buttons open the phone-and-email screen with their type and close the splash.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.R
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginSplashActivityTest {

    private fun launch(): LoginSplashActivity {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginSplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginSplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun launcherOpensTheWelcomeScreenWhoseThreePagesEachSetTheirBackground() {
        val activity = launch()
        val banner = activity.findViewById<Banner<*, *>>(R.id.banner)
        assertEquals(3, banner.realCount)
        val background = activity.findViewById<FrameLayout>(R.id.layout_background)
        val colours = listOf(0xFF006166.toInt(), 0xFF751528.toInt(), 0xFF36008C.toInt())
        // Counting down starts with a move to page 2, so every call is a real page change. Page 0
        // is then checked after returning to it, rather than as the state at start.
        for (page in 2 downTo 0) {
            // The banner's item positions run one ahead of its pages, so page p sits at position p
            // + 1; for example, page 2 is position 3.
            banner.setCurrentItem(page + 1)
            // Advancing the main looper by 500 ms lets the page change and its posted callbacks
            // run before the background is read.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            assertEquals(colours[page], (background.background as ColorDrawable).color)
        }
    }

    @Test
    fun signUpAndSignInOpenTheSignInScreenWithTheirType() {
        for ((id, type) in listOf(R.id.sign_up to "0", R.id.sign_in to "1")) {
            // Each button gets a fresh launch because a click finishes the activity, as the last
            // check confirms.
            val activity = launch()
            activity.findViewById<android.view.View>(id).performClick()
            val next: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(LoginPhoneAndEmailActivity::class.java.name, next.component!!.className)
            // The type extra tells the next screen which button was used: "0" for sign up and "1"
            // for sign in.
            assertEquals(type, next.getStringExtra("type"))
            assertEquals(true, activity.isFinishing)
        }
    }
}
