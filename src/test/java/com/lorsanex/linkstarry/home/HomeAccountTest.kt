/*
 * Drives the account settings screens. The first test binds a phone by SMS code, signs out, signs
 * back in with that phone and then deletes the account. The second checks that a phone held by
 * another account gets no code and that a wrong code keeps the page open. The third binds an email
 * through the login pager. A code counts as sent only once StandIn.server.lastCode() changes, so
 * each send records the previous code before clicking.
 */
package com.lorsanex.linkstarry.home

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.login.LoginScreens
import com.lorsanex.linkstarry.login.LoginScreens.click
import com.lorsanex.linkstarry.login.LoginScreens.page
import com.lorsanex.linkstarry.login.LoginScreens.type
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.ui.login.EmailPasswordFragment
import com.lorsanex.linkstarry.ui.login.LoginCodeFragment
import com.lorsanex.linkstarry.ui.login.LoginEmailFragment
import com.lorsanex.linkstarry.ui.login.LoginPhoneAndEmailActivity
import com.lorsanex.linkstarry.ui.login.LoginSplashActivity
import com.lorsanex.linkstarry.ui.settings.AddOrChangePhoneFragment
import com.lorsanex.linkstarry.ui.settings.SettingsAccountActivity
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.widget.edittext.ClearEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeAccountTest {

    /**
     * Builds "7" followed by seven digits taken from System.nanoTime modulo 10,000,000 and
     * left-padded; a remainder of 42137 becomes "0042137", giving 70042137.
     */
    private fun phoneNumber() = "7" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')

    private fun openPhonePage(account: SettingsAccountActivity): AddOrChangePhoneFragment {
        account.findViewById<View>(R.id.layout_phone).performClick()
        ShadowLooper.idleMainLooper()
        val page = account.supportFragmentManager.fragments.filterIsInstance<AddOrChangePhoneFragment>().single()
        // The page counts as ready once its country code reads "62"; waiting for it keeps the test
        // from typing into a page that is still loading.
        StandIn.waitFor { page.countryCode == "62" }
        return page
    }

    /**
     * Confirms the pending dialog, then expects three things in turn: the cached user is cleared,
     * the screen finishes, and the splash screen is started.
     */
    private fun signOutLandsOnWelcome(account: SettingsAccountActivity) {
        confirmDialog()
        StandIn.waitFor { cachedUser() == null }
        StandIn.waitFor { account.isFinishing }
        assertEquals(LoginSplashActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
    }

    @Test
    fun bindAPhone_signOut_signInWithIt_thenDeleteTheAccount() {
        val user = signedInWithStepsDone()
        var account = Robolectric.buildActivity(SettingsAccountActivity::class.java).setup().get()
        assertTrue(account.findViewById<AppCompatTextView>(R.id.tv_phone).text.startsWith("+65 "))
        val page = openPhonePage(account)
        val phone = phoneNumber()
        page.requireView().findViewById<ClearEditText>(R.id.phoneEt).setText(phone)
        // Recorded before the click, so the wait below ends only when a new code has been issued.
        val before = StandIn.server.lastCode()
        page.requireView().findViewById<View>(R.id.get_code).performClick()
        StandIn.waitFor { StandIn.server.lastCode() != before }
        // canResend is false once a code has been sent.
        assertEquals(false, page.canResend)
        page.requireView().findViewById<AppCompatEditText>(R.id.codeET).setText(StandIn.server.lastCode())
        page.requireView().findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { account.isFinishing }
        // The bound phone must appear among authUsers with loginType "0" and a nickname of "+62 "
        // followed by the number.
        assertTrue(cachedUser()!!.authUsers!!.any { it.loginType == "0" && it.nickName == "+62 $phone" })

        account = Robolectric.buildActivity(SettingsAccountActivity::class.java).setup().get()
        account.findViewById<View>(R.id.layout_sign_out).performClick()
        signOutLandsOnWelcome(account)

        // Signing in with the bound phone returns the same user id; after deletion, the same phone
        // yields a different user.
        assertEquals(user.userId, signInWithPhone(phone, "62").userId)
        account = Robolectric.buildActivity(SettingsAccountActivity::class.java).setup().get()
        account.findViewById<View>(R.id.layout_delete).performClick()
        signOutLandsOnWelcome(account)
        assertNotEquals(user.userId, signInWithPhone(phone, "62").userId)
    }

    @Test
    fun aPhoneHeldByAnotherAccountGetsNoCode_andAWrongCodeLeavesThePageOpenWithTheServerMessage() {
        val held = phoneNumber()
        signInWithPhone(held, "62")
        signedInWithStepsDone()
        val account = Robolectric.buildActivity(SettingsAccountActivity::class.java).setup().get()
        val page = openPhonePage(account)
        val view = page.requireView()
        view.findViewById<ClearEditText>(R.id.phoneEt).setText(held)
        val before = StandIn.server.lastCode()
        view.findViewById<View>(R.id.get_code).performClick()
        // There is no change to wait for here, so a fixed half-second sleep plus an idle give any
        // request time before the code is checked as unchanged.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals(before, StandIn.server.lastCode())
        // canResend stays true because no code was sent for the held phone.
        assertEquals(true, page.canResend)

        view.findViewById<ClearEditText>(R.id.phoneEt).setText(phoneNumber())
        view.findViewById<View>(R.id.get_code).performClick()
        StandIn.waitFor { StandIn.server.lastCode() != before }
        // Entering "0000" in place of the issued code must leave the page open, stop the button's
        // loading state and toast the server's message.
        view.findViewById<AppCompatEditText>(R.id.codeET).setText("0000")
        view.findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "The verification code is wrong or has expired" }
        assertEquals(false, account.isFinishing)
        assertEquals(false, view.findViewById<LottieLoadingButton>(R.id.next).loading)
        // back while the code's countdown runs: its next tick finds no page
        view.findViewById<View>(R.id.backIV).performClick()
        // Two seconds of looper time let the countdown tick after the page has gone, and the page
        // must no longer be in the fragment manager.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(account.supportFragmentManager.fragments.none { it is AddOrChangePhoneFragment })
    }

    @Test
    fun anEmailIsBoundThroughTheSignUpPagesAndTheirCodePage() {
        val user = signedInWithStepsDone()
        val account = Robolectric.buildActivity(SettingsAccountActivity::class.java).setup().get()
        account.findViewById<View>(R.id.layout_email).performClick()
        val pages = Robolectric.buildActivity(LoginPhoneAndEmailActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        // Opened from account settings, the pager adapter reports a single page.
        assertEquals(1, pages.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        val email = LoginScreens.newEmail()
        val emailPage = pages.page<LoginEmailFragment>()
        emailPage.type(R.id.emailEt, email)
        emailPage.click(R.id.next)
        val password = pages.page<EmailPasswordFragment>()
        password.type(R.id.passwordEt, "secret1")
        password.click(R.id.next)
        val code = pages.page<LoginCodeFragment>()
        // Enters the code the server issued for this email.
        code.type(R.id.verify_edit, StandIn.server.lastCode())
        code.click(R.id.login)
        LoginScreens.started(EconomicHomeActivity::class.java)
        // The email is bound to the same user and listed among authUsers with loginType "5".
        assertEquals(user.userId, cachedUser()!!.userId)
        assertTrue(cachedUser()!!.authUsers!!.any { it.loginType == "5" && it.nickName == email })
    }
}
