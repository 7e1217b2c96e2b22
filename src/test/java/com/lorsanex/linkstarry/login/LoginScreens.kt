/*
 * Helpers that drive LoginPhoneAndEmailActivity and its fragments under Robolectric, and that set
 * up accounts through PageRequest. Every wait goes through until, which advances the main looper
 * by 16 ms on each poll inside StandIn.waitFor, so posted delays and frames run while a condition
 * is checked. open clears the cached "userInfo" before launching, and emailUser and canSignIn
 * remove it again afterwards, so each screen starts signed out. The Fragment and RecyclerView
 * extensions need the view to exist already, and page and clickRow wait for that first.
 */
package com.lorsanex.linkstarry.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.login.LoginPhoneAndEmailActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Drives the sign-in screens the way a user does, against the stand-in server. */
object LoginScreens {

    /** Waits, letting main-looper time pass (delays, frames), until the condition holds. */
    fun until(condition: () -> Boolean) = StandIn.waitFor {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        condition()
    }

    fun open(type: String): LoginPhoneAndEmailActivity {
        // Set on the server before the activity is built, so it is in place for whatever the
        // activity does during setup(), which runs create, start, resume and visible.
        StandIn.server.requireLinkPageName(true)
        CacheUtils.getInstance().remove("userInfo")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LoginPhoneAndEmailActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(LoginPhoneAndEmailActivity::class.java, intent).setup().get()
    }

    fun LoginPhoneAndEmailActivity.emailTab() {
        // Index 1 of tab_bar is taken as the e-mail tab, so this depends on the order of the
        // children in the layout.
        findViewById<LinearLayout>(R.id.tab_bar).getChildAt(1).performClick()
    }

    /** The newest page of that class once its view exists. */
    inline fun <reified F : Fragment> LoginPhoneAndEmailActivity.page(): F {
        // A fragment counts only once its view exists, so the Fragment helpers below can call
        // requireView. The last match in the manager's list is the one added most recently.
        until { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.last { it is F } as F
    }

    fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id).text.toString()
    fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    fun RecyclerView.clickRow(position: Int) {
        until { findViewHolderForAdapterPosition(position) != null }
        // Nothing is scrolled, so the row must already be laid out for the wait to end.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The next started activity of that class (others started before it are skipped). */
    fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        until {
            // Pops intents from the application's started-activity queue and drops those that
            // don't match. found lives outside the polls, so once it holds a match no more intents
            // are popped.
            while (found == null) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    fun cachedUser(): UserInfo? = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)

    fun newEmail() = "u" + UUID.randomUUID().toString().take(8) + "@example.com"

    /** An e-mail account with this password, made through the app's own calls, signed out again. */
    fun emailUser(password: String): String = runBlocking {
        val email = newEmail()
        // Read only for its getter's effect; the value is discarded.
        StandIn.server
        // Asks for a code so that StandIn.server.lastCode() has one to supply as verifyCode below.
        PageRequest.sendSMSRsa(SendCodeRsaRequest(""))
        val result = PageRequest.register(JSONObject().apply {
            put("loginId", email); put("loginType", "5"); put("password", password)
            put("verifyCode", StandIn.server.lastCode()); put("code", email.substringBefore('@'))
        })
        // check throws IllegalStateException if registration did not succeed, which fails the
        // calling test.
        check(result is ResultData.Success)
        CacheUtils.getInstance().remove("userInfo")
        email
    }

    fun canSignIn(email: String, password: String): Boolean = runBlocking {
        val result = PageRequest.login(JSONObject().apply {
            put("loginId", email); put("loginType", "5"); put("password", password)
        })
        // Removed whatever the result, so a successful check does not leave a user signed in.
        CacheUtils.getInstance().remove("userInfo")
        result is ResultData.Success
    }
}
