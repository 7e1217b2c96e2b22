/*
 * Checks the login screens' refusals: malformed or unknown emails, short or wrong codes, an
 * unknown invite code, an already registered email, and a missing network. Screens are driven
 * through the LoginScreens helpers open, page, type, click and until. StandIn.server.lastCode()
 * serves two purposes: it supplies a valid code, and it shows no new code was issued when a check
 * fails. Each test asserts the page's error text or the latest toast, and where it matters, that
 * no user was cached.
 */
package com.lorsanex.linkstarry.login

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.login.LoginScreens.cachedUser
import com.lorsanex.linkstarry.login.LoginScreens.click
import com.lorsanex.linkstarry.login.LoginScreens.emailTab
import com.lorsanex.linkstarry.login.LoginScreens.emailUser
import com.lorsanex.linkstarry.login.LoginScreens.newEmail
import com.lorsanex.linkstarry.login.LoginScreens.open
import com.lorsanex.linkstarry.login.LoginScreens.page
import com.lorsanex.linkstarry.login.LoginScreens.text
import com.lorsanex.linkstarry.login.LoginScreens.type
import com.lorsanex.linkstarry.login.LoginScreens.until
import com.lorsanex.linkstarry.ui.login.EmailPasswordFragment
import com.lorsanex.linkstarry.ui.login.EmailPasswordResetFragment
import com.lorsanex.linkstarry.ui.login.LoginCodeFragment
import com.lorsanex.linkstarry.ui.login.LoginEmailFragment
import com.lorsanex.linkstarry.ui.login.LoginPhoneAndEmailActivity
import com.lorsanex.linkstarry.ui.login.LoginPhoneFragment
import com.lorsanex.linkstarry.view.LottieLoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginChecksTest {

    /**
     * Assertions use the app's own string resources, so they match the displayed text exactly.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * This opens a LoginCodeFragment carrying the given string arguments and returns the page the
     * helper reports as current.
     */
    private fun LoginPhoneAndEmailActivity.codePage(vararg args: Pair<String, String>): LoginCodeFragment {
        openPage(LoginCodeFragment().apply { arguments = Bundle().apply { args.forEach { putString(it.first, it.second) } } }, true)
        return page()
    }

    @Test
    fun emailChecks_badFormatAndUnknownOnReset_usedOnSignUp_unregisteredOnSignIn() {
        val used = emailUser("secret1")
        val signIn = open("1")
        signIn.emailTab()
        val emailPage = signIn.page<LoginEmailFragment>()
        emailPage.click(R.id.forget_password)
        val reset = signIn.page<EmailPasswordResetFragment>()
        // An unchanged lastCode later proves the failed checks sent no code.
        val codeBefore = StandIn.server.lastCode()
        reset.type(R.id.emailEt, "name@host")
        reset.click(R.id.next)
        // The malformed address is refused without a server call, so no until is needed here.
        assertEquals(string(R.string.login_phone_email_check_error), reset.text(R.id.error_text))
        reset.type(R.id.emailEt, newEmail())
        reset.click(R.id.next)
        // An unknown address needs a server round trip, hence the polling.
        until { reset.text(R.id.error_text) == string(R.string.login_phone_email_check_unexists) }
        assertEquals(codeBefore, StandIn.server.lastCode())

        // Back returns to the same email page instance, which is then reused for the sign-in
        // attempt.
        signIn.onBackPressed()
        emailPage.type(R.id.emailEt, newEmail())
        emailPage.type(R.id.passwordEt, "secret1")
        emailPage.click(R.id.next)
        until { emailPage.text(R.id.error_text) == string(R.string.login_phone_user_login_no_register_toast) }

        // This second screen is opened with the argument the sign-up flows use, where a registered
        // email is refused.
        val signUp = open("0")
        signUp.emailTab()
        val signUpPage = signUp.page<LoginEmailFragment>()
        signUpPage.type(R.id.emailEt, used)
        signUpPage.click(R.id.next)
        until { signUpPage.text(R.id.error_text) == string(R.string.login_phone_email_check_exists) }
    }

    @Test
    fun resetForAnAccountThatIsGoneShowsTheServersMessage() {
        emailUser("secret1")
        val activity = open("1")
        // The password page is opened directly in reset mode for an email that was never
        // registered.
        activity.openPage(EmailPasswordFragment().apply { arguments = Bundle().apply {
            putString("emailNum", newEmail()); putString("isReset", "1"); putString("verifyCode", StandIn.server.lastCode())
        } }, true)
        val page = activity.page<EmailPasswordFragment>()
        page.type(R.id.passwordEt, "newpass1")
        page.click(R.id.next)
        until { ShadowToast.getTextOfLatestToast() == "This account is not registered" }
        // After the failure the button leaves its loading state, so the user can try again.
        assertFalse(page.requireView().findViewById<LottieLoadingButton>(R.id.next).loading)
    }

    @Test
    fun codeChecks_shortCodeDisabled_wrongCodeCleared_unknownInviteCode_registeredEmail() {
        val used = emailUser("secret1")
        val activity = open("0")
        val phone = activity.codePage("phoneNum" to "90002222", "countryCode" to "65", "inviterCode" to "NOPE")
        phone.type(R.id.verify_edit, "123")
        // With only three digits typed, the login button stays disabled.
        assertFalse(phone.requireView().findViewById<android.view.View>(R.id.login).isEnabled)
        // The value is chosen to differ from the last issued code, so it is wrong whatever the
        // server produced.
        val wrong = if (StandIn.server.lastCode() == "000000") "111111" else "000000"
        phone.type(R.id.verify_edit, wrong)
        phone.click(R.id.login)
        until { phone.text(R.id.error_text) == "The verification code is wrong or has expired" }
        // A wrong code also clears the input field.
        assertEquals("", phone.text(R.id.verify_edit))
        phone.type(R.id.verify_edit, StandIn.server.lastCode())
        phone.click(R.id.login)
        // The correct code passes verification; the request is then refused for the unknown
        // inviter code.
        until { phone.text(R.id.error_text) == "No such invite code: NOPE" }

        val register = activity.codePage("emailNum" to used, "password" to "secret2", "codeType" to "2")
        register.type(R.id.verify_edit, StandIn.server.lastCode())
        register.click(R.id.login)
        // Registering with an email that is already in use is refused after the code step.
        until { register.text(R.id.error_text) == string(R.string.login_phone_user_registered_toast) }
        assertNull(cachedUser())
    }

    @Test
    fun offline_codeAndSignInShowNoConnection_sendingACodeShowsConnectionError() {
        val activity = open("0")
        val phonePage = activity.page<LoginPhoneFragment>()
        // The country code loads first, so the offline switch below cannot be what breaks that
        // load.
        until { phonePage.text(R.id.country_code).isNotEmpty() }
        val context = RuntimeEnvironment.getApplication()
        // A null active network makes the app see no connection.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val codeBefore = StandIn.server.lastCode()

        phonePage.type(R.id.phoneEt, "90003333")
        phonePage.click(R.id.next)
        // Sending a code shows the connection-error toast, a different string from the
        // no-connection toast asserted for the code page.
        until { ShadowToast.getTextOfLatestToast() == string(R.string.network_common_toast_conn_error) }

        val code = activity.codePage("phoneNum" to "90003333", "countryCode" to "65")
        code.type(R.id.verify_edit, "123456")
        code.click(R.id.login)
        until { ShadowToast.getTextOfLatestToast() == string(R.string.network_common_toast_no_conn) }
        assertEquals(codeBefore, StandIn.server.lastCode())
        // No user is cached, and the screen stays open for another try.
        assertTrue(cachedUser() == null && !activity.isFinishing)
    }
}
