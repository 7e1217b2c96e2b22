/*
 * Builds inbox data for the chat tests by calling the server directly over one shared OkHttp
 * client, without going through any screen. inbox signs the main user up and has each new sender
 * post one letter. It then signs the main user in again so the cached session is theirs, and only
 * after that posts notices. settle, rowText and findText are what the chat tests use to wait for
 * views and read them.
 */
package com.lorsanex.linkstarry.chat

import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.UserInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Inboxes on the stand-in: users writing letters and system notices, sent straight over HTTP. */
object ChatSupport {
    /**
     * Starts 2,000,000 above StandIn's counter, so the two sequences stay distinct until either
     * has handed out that many numbers.
     */
    private val phones = AtomicInteger(83000000)
    private val http = OkHttpClient()

    /** POSTs a JSON body as the given user. */
    fun post(user: UserInfo, path: String, json: String) {
        val request = Request.Builder().url(StandIn.server.url() + path)
            .header("userId", user.userId!!).header("token", user.token!!)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // The response body must contain "0000" in quotes, or check throws; use closes the
        // response either way.
        http.newCall(request).execute().use { check(it.body!!.string().contains("\"0000\"")) }
    }

    fun send(from: UserInfo, to: UserInfo, text: String) =
        post(from, "letter/${to.userId}/send", """{"content":"$text","contentType":"0"}""")

    /**
     * A user who got "Hello 1".."Hello N" from N new users (in that order) and the given notices;
     * signed in (cached) at the end, as the app would be.
     */
    fun inbox(senders: Int, notices: List<String> = emptyList()): Pair<UserInfo, List<UserInfo>> {
        val phone = phones.incrementAndGet().toString()
        val me = StandIn.signUp(phone)
        val others = (1..senders).map { i -> StandIn.signUp().also { send(it, me, "Hello $i") } }
        // Signing in again with the same phone makes the main user the cached one, after each
        // sender's signUp replaced the cache.
        val signedIn = StandIn.signUp(phone)
        // Notices are posted with the credentials from this final sign-in.
        notices.forEach { post(signedIn, "standin/notice", """{"content":"$it"}""") }
        return signedIn to others
    }

    /** Lets requests started by the screen (e.g. the double refresh of onResume) finish. */
    fun settle() {
        // Thirty rounds of idling plus a 10 ms sleep give background threads about 300 ms of real
        // time; the last idle then runs posts delayed by up to one second.
        repeat(30) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}

/** The text row at a position of a conversation list, as the list's adapter draws it. */
fun rowText(list: android.widget.ListView, position: Int, id: Int = com.lorsanex.linkstarry.R.id.tv_chatcontent): String =
    list.adapter.getView(position, null, list).findViewById<android.widget.TextView>(id).text.toString()

/** The view under [view] showing exactly [text]. */
fun findText(view: android.view.View, text: String): android.view.View? = when {
    // Searches depth-first, children in index order, and returns the first TextView whose text
    // matches exactly.
    view is android.widget.TextView && view.text.toString() == text -> view
    view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}
