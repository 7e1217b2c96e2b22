/*
 * Walks the successful login journeys end to end: phone sign-up, email sign-up with a password and
 * link page name, password sign-in, password reset, the currency and region steps, and binding an
 * email to a signed-in account. Each flow types into the page that LoginScreens.page returns after
 * the previous tap, and enters StandIn.server.lastCode() wherever a code is asked. It ends by
 * asserting several things. started checks which activity came next, and cachedUser checks what
 * the app stored. For the email flows, canSignIn confirms against the server that the chosen
 * password works.
 */
package com.lorsanex.linkstarry.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.login.LoginScreens.canSignIn
import com.lorsanex.linkstarry.login.LoginScreens.cachedUser
import com.lorsanex.linkstarry.login.LoginScreens.click
import com.lorsanex.linkstarry.login.LoginScreens.clickRow
import com.lorsanex.linkstarry.login.LoginScreens.emailTab
import com.lorsanex.linkstarry.login.LoginScreens.emailUser
import com.lorsanex.linkstarry.login.LoginScreens.newEmail
import com.lorsanex.linkstarry.login.LoginScreens.open
import com.lorsanex.linkstarry.login.LoginScreens.page
import com.lorsanex.linkstarry.login.LoginScreens.started
import com.lorsanex.linkstarry.login.LoginScreens.text
import com.lorsanex.linkstarry.login.LoginScreens.type
import com.lorsanex.linkstarry.login.LoginScreens.until
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.ui.login.EmailPasswordFragment
import com.lorsanex.linkstarry.ui.login.EmailPasswordResetFragment
import com.lorsanex.linkstarry.ui.login.LinkPageRegisterActivity
import com.lorsanex.linkstarry.ui.login.LoginCodeFragment
import com.lorsanex.linkstarry.ui.login.LoginEmailFragment
import com.lorsanex.linkstarry.ui.login.LoginPhoneFragment
import com.lorsanex.linkstarry.ui.login.LoginSplashActivity
import com.lorsanex.linkstarry.ui.login.UserCurrencyActivity
import com.lorsanex.linkstarry.ui.login.UserPandaRegionActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFlowsTest {

    @Test
    fun phoneSignUpWithChosenCountryAndSmsCodeArrivesHome() {
        val activity = open("0")
        val phone = activity.page<LoginPhoneFragment>()
        // The default country code loads asynchronously and must be in place before the picker is
        // tapped.
        until { phone.text(R.id.country_code) == "+62" }
        phone.click(R.id.country_code)
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerview).let { list ->
            until { list.findViewHolderForAdapterPosition(1) != null }
            list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_item).performClick()
        }
        // Choosing the second row replaces the code shown on the phone page.
        assertEquals("+81", phone.text(R.id.country_code))
        phone.type(R.id.phoneEt, "90001111")
        phone.click(R.id.next)
        val code = activity.page<LoginCodeFragment>()
        code.type(R.id.verify_edit, StandIn.server.lastCode())
        code.click(R.id.login)
        started(EconomicHomeActivity::class.java)
        assertTrue(activity.isFinishing)
        // The cached nickname joins the chosen country code and the number with a space.
        assertEquals("+81 90001111", cachedUser()!!.authUsers!![0].nickName)
    }

    @Test
    fun emailSignUpSetsPasswordThenNamesTheLinkPageAndArrivesHome() {
        val email = newEmail()
        val activity = open("0")
        activity.emailTab()
        // After emailTab, the second child of the tab bar is the selected one.
        assertTrue(activity.findViewById<View>(R.id.tab_bar).let { (it as android.view.ViewGroup).getChildAt(1).isSelected })
        val emailPage = activity.page<LoginEmailFragment>()
        emailPage.type(R.id.emailEt, email)
        emailPage.click(R.id.next)
        val password = activity.page<EmailPasswordFragment>()
        password.type(R.id.passwordEt, "secret1")
        password.click(R.id.next)
        val code = activity.page<LoginCodeFragment>()
        code.type(R.id.verify_edit, StandIn.server.lastCode())
        code.click(R.id.login)
        // started returns the Intent, which is then built into the name page itself.
        val register = started(LinkPageRegisterActivity::class.java)
        val namePage = Robolectric.buildActivity(LinkPageRegisterActivity::class.java, register).setup().get()
        // The local part of a fresh email gives a page name that no other test uses.
        namePage.findViewById<EditText>(R.id.nameEt).setText(email.substringBefore('@'))
        namePage.findViewById<View>(R.id.next).performClick()
        started(EconomicHomeActivity::class.java)
        assertTrue(cachedUser()!!.token!!.isNotEmpty())
        // This checks the password against the server, not the app's cache.
        assertTrue(canSignIn(email, "secret1"))
    }

    @Test
    fun emailSignInWithPasswordShowsTheServersMessageForAWrongOneAndArrivesHome() {
        val email = emailUser("secret1")
        val activity = open("1")
        activity.emailTab()
        val page = activity.page<LoginEmailFragment>()
        page.type(R.id.emailEt, email)
        page.type(R.id.passwordEt, "wrong12")
        page.click(R.id.next)
        // The server's own message is shown as it stands.
        until { page.text(R.id.error_text) == "Wrong account or password" }
        page.type(R.id.passwordEt, "secret1")
        page.click(R.id.next)
        started(EconomicHomeActivity::class.java)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forgottenPasswordIsResetByEmailCodeAndSignsInWithTheNewOne() {
        val email = emailUser("secret1")
        val activity = open("1")
        activity.emailTab()
        activity.page<LoginEmailFragment>().click(R.id.forget_password)
        val reset = activity.page<EmailPasswordResetFragment>()
        reset.type(R.id.emailEt, email)
        reset.click(R.id.next)
        val code = activity.page<LoginCodeFragment>()
        code.type(R.id.verify_edit, StandIn.server.lastCode())
        code.click(R.id.login)
        val password = activity.page<EmailPasswordFragment>()
        password.type(R.id.passwordEt, "newpass1")
        password.click(R.id.next)
        started(EconomicHomeActivity::class.java)
        assertTrue(canSignIn(email, "newpass1"))
        // After the reset, the old password no longer signs in.
        assertFalse(canSignIn(email, "secret1"))
    }

    @Test
    fun currencyAndRegionStepsUpdateTheUserAndReturnHome_backSignsOut() {
        StandIn.signUp()
        // A freshly signed-up user still has the region step pending.
        assertEquals("1", cachedUser()!!.needPandaRegion)
        val currency = Robolectric.buildActivity(UserCurrencyActivity::class.java).setup().get()
        // The second currency row is chosen, and its symbol ends up in the cached user.
        currency.findViewById<RecyclerView>(R.id.recyclerview_list).clickRow(1)
        currency.findViewById<View>(R.id.next).performClick()
        started(EconomicHomeActivity::class.java)
        assertEquals("€", cachedUser()!!.chargeCurrencySymbol)

        val region = Robolectric.buildActivity(UserPandaRegionActivity::class.java).setup().get()
        region.findViewById<RecyclerView>(R.id.recyclerview_list).clickRow(1)
        region.findViewById<View>(R.id.next).performClick()
        started(EconomicHomeActivity::class.java)
        // Choosing a region clears the pending flag and stores the chosen region.
        assertEquals("0", cachedUser()!!.needPandaRegion)
        assertEquals("JP", cachedUser()!!.defaultPandaRegion)

        // Next without a tap keeps the region the list shows as chosen
        val keep = Robolectric.buildActivity(UserPandaRegionActivity::class.java).setup().get()
        // Next is pressed only after the list has loaded, so the region kept is the one the loaded
        // list marks as chosen.
        until { keep.findViewById<RecyclerView>(R.id.recyclerview_list).adapter!!.itemCount > 1 }
        keep.findViewById<View>(R.id.next).performClick()
        started(EconomicHomeActivity::class.java)
        assertEquals("JP", cachedUser()!!.defaultPandaRegion)

        val again = Robolectric.buildActivity(UserPandaRegionActivity::class.java).setup().get()
        // Leaving the region step signs the user out: the splash screen starts and the cached user
        // is removed.
        again.findViewById<View>(R.id.backIV).performClick()
        started(LoginSplashActivity::class.java)
        assertNull(cachedUser())
        assertTrue(again.isFinishing)
    }

    @Test
    fun currencyAndRegionListsShowTheServersRefusal() {
        // The value is unused; reading StandIn.server is all this line does, since no user signs
        // up in this test.
        StandIn.server
        // Without a cached user, both lists' requests are refused.
        CacheUtils.getInstance().remove("userInfo")
        Robolectric.buildActivity(UserCurrencyActivity::class.java).setup()
        until { ShadowToast.getTextOfLatestToast() == "Please sign in again" }
        // Resetting the toasts keeps the second wait from matching the first screen's toast.
        ShadowToast.reset()
        Robolectric.buildActivity(UserPandaRegionActivity::class.java).setup()
        until { ShadowToast.getTextOfLatestToast() == "Please sign in again" }
    }

    @Test
    fun codePageBindsAnEmailToTheSignedInAccount() {
        StandIn.signUp()
        val activity = Robolectric.buildActivity(
            com.lorsanex.linkstarry.ui.login.LoginPhoneAndEmailActivity::class.java
        ).setup().get()
        val email = newEmail()
        activity.openPage(LoginCodeFragment().apply {
            arguments = Bundle().apply {
                putString("emailNum", email); putString("password", "secret1")
                // isBind ties the code to the signed-in account instead of creating a new one.
                putString("codeType", "2"); putString("isBind", "1")
            }
        }, true)
        val code = activity.page<LoginCodeFragment>()
        val before = StandIn.server.lastCode()
        // Resend issues a new code; waiting for lastCode to change ensures the typed code is the
        // fresh one.
        code.click(R.id.resend)
        until { StandIn.server.lastCode() != before }
        code.type(R.id.verify_edit, StandIn.server.lastCode())
        code.click(R.id.login)
        started(EconomicHomeActivity::class.java)
        // The account now lists an auth entry whose nickname is the bound email, and that email
        // signs in with the given password.
        assertTrue(cachedUser()!!.authUsers!!.any { it.loginType == "5" && it.nickName == email })
        assertTrue(canSignIn(email, "secret1"))
    }
}
