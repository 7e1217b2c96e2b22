/*
 * Tests PageRequest and ApiRetrofitClient against StandIn.server and a local HTTP server. They
 * cover how replies map onto ResultData and that the cached signed-in user goes out with requests.
 * They also check that a rejected token posts a TokenErrorEvent, and that the OkHttp set-up serves
 * a cached page while offline.
 */
package com.lorsanex.linkstarry.net

import android.content.Context
import android.net.ConnectivityManager
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpServer
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.event.TokenErrorEvent
import com.lorsanex.linkstarry.utils.CacheUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PageRequestTest {

    @Before
    fun server() {
        // Reads StandIn.server before each test, only for its getter's effect.
        StandIn.server
    }

    @Test
    fun successOnlyOn0000_errorCodeForTheCodesTheAppBranchesOn_errorOtherwise() = runBlocking {
        assertTrue(PageRequest.getCountryCode() is ResultData.Success)
        // An address that never signed up comes back as ResultData.ErrorCode with code 5004.
        val unknown = PageRequest.login(JSONObject().apply {
            put("loginType", "5"); put("loginId", "nobody@example.com"); put("password", "secret1")
        })
        assertEquals("5004", (unknown as ResultData.ErrorCode).code)
        val signedUp = StandIn.signUp()
        // Clears the cached user so that the next call goes out with no user cached.
        CacheUtils.getInstance().remove("userInfo")
        // loginType 0 with a phone number and a wrong verifyCode comes back as ResultData.Error
        // carrying a non-empty message.
        val wrongCode = PageRequest.loginOrRegister(JSONObject().apply {
            put("loginType", "0"); put("loginId", "555"); put("countryCode", "65"); put("verifyCode", "x")
        })
        assertTrue(wrongCode is ResultData.Error)
        assertTrue((wrongCode as ResultData.Error).exception.message!!.isNotEmpty())
        assertTrue(signedUp.token!!.isNotEmpty())
    }

    @Test
    fun signedInUserGoesOutAsHeaders_andAnExpiredTokenPostsTokenErrorEvent() = runBlocking {
        val user = StandIn.signUp()
        val cached = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)!!
        assertEquals(user.userId, cached.userId)
        val info = PageRequest.getUserInfo()
        assertEquals(user.userId, (info as ResultData.Success).data!!.userId)
        // getUserInfo keeps the token of the cached user
        assertEquals(user.token, CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)!!.token)

        val events = ArrayList<TokenErrorEvent>()
        // An anonymous object with an @Subscribe method. It is unregistered in finally so that the
        // default bus does not keep it for other tests.
        val subscriber = object {
            @Subscribe
            fun on(event: TokenErrorEvent) {
                events.add(event)
            }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // Replacing the cached token with "expired" makes getUserInfo fail and post exactly
            // one TokenErrorEvent by the time it returns.
            CacheUtils.getInstance().putObject("userInfo", cached.apply { token = "expired" })
            assertTrue(PageRequest.getUserInfo() is ResultData.Error)
            assertEquals(1, events.size)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun offlineAnAnswerCachedMoreThanAMinuteAgoIsStillServed() {
        // Port 0 takes a free port, and every reply says through the Age header that it is 120
        // seconds old.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            ex.responseHeaders.set("Age", "120")
            // 4 is the byte length of "page".
            ex.sendResponseHeaders(200, 4)
            ex.responseBody.use { it.write("page".toByteArray()) }
        }
        http.start()
        try {
            // The client gets its configuration only from ApiRetrofitClient.handleBuilder.
            val client = OkHttpClient.Builder().also(ApiRetrofitClient::handleBuilder).build()
            val request = Request.Builder().url("http://127.0.0.1:${http.address.port}/").build()
            client.newCall(request).execute().use { assertEquals("page", it.body!!.string()) }
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
            // A null active network makes the device look offline. The second call still answers
            // 200 with the first body, even though that body is two minutes old.
            shadowOf(manager as ConnectivityManager).setActiveNetworkInfo(null)
            client.newCall(request).execute().use { assertEquals(200, it.code); assertEquals("page", it.body!!.string()) }
        } finally {
            // stop(0) shuts the server down without waiting, and it runs even when an assertion
            // fails.
            http.stop(0)
        }
    }
}
