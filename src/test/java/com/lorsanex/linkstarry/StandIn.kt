/*
 * Holds one lazily started server shared by every test in the JVM. It adds helpers that sign users
 * up through the app's own request layer and that wait on asynchronous UI work. Reading server is
 * what starts the server and sets api.base.url, so anything that issues requests must touch it
 * first.
 */
package com.lorsanex.linkstarry

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.util.concurrent.atomic.AtomicInteger

/** The stand-in server for the tests of this JVM, and a signed-in user made through the app's own calls. */
object StandIn {

    val server: StandInServer by lazy {
        StandInServer().start().also { System.setProperty("api.base.url", it.url()) }
    }

    /**
     * Each signUp call without a phone takes the next counter value, so successive default users
     * get distinct numbers.
     */
    private val phones = AtomicInteger(81000000)

    /** A new phone user signed in with an SMS code through PageRequest, which caches them as the app does. */
    fun signUp(phone: String = phones.incrementAndGet().toString()): UserInfo = runBlocking {
        // Evaluated only for its lazy side effect: the server is started and the base URL set
        // before the first request.
        server
        PageRequest.sendSMSRsa(SendCodeRsaRequest(""))
        val result = PageRequest.loginOrRegister(JSONObject().apply {
            put("loginId", phone)
            // lastCode() is read after sendSMSRsa has returned inside runBlocking, so it is the
            // code that call just caused.
            put("verifyCode", server.lastCode())
            put("loginType", "0")
            put("countryCode", "65")
        })
        (result as ResultData.Success).data!!
    }

    /** Idles the main looper until the condition holds, while IO coroutines and requests run. */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The condition is tested before the deadline, so one that already holds returns at
            // once, even with a timeoutMs of zero.
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            // The sleep gives real time to background coroutine and network threads, which idling
            // the looper alone does not advance.
            Thread.sleep(10)
        }
    }
}
