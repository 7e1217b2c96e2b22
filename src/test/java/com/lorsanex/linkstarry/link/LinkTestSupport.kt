/*
 * Helpers shared by the link tests. host and open build Robolectric activities through setup,
 * which takes them through create, start and resume. raw and links query StandIn.server directly
 * over OkHttp, so a test can check server state without going through the app's UI. pickPicture
 * hands a picture to the picture selector's result listener as if the user had chosen it.
 */
package com.lorsanex.linkstarry.link

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.UserInfo
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import java.io.File

/** Hosts a fragment in a plain activity, as the home would. */
fun <F : Fragment> host(fragment: F): F {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // commitNow attaches the fragment synchronously, so requireView works as soon as host returns.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

fun <A : AppCompatActivity> open(type: Class<A>, intent: Intent? = null): A =
    Robolectric.buildActivity(type, intent).setup().get()

/** Calls the stand-in as the signed-in user (or as a visitor), outside the app. */
fun raw(user: UserInfo?, path: String, post: Map<String, Any?>? = null): JSONObject {
    val b = Request.Builder().url(StandIn.server.url() + path)
    // With a null user no headers are sent; a user missing userId or token throws on `!!`.
    user?.let { b.header("userId", it.userId!!).header("token", it.token!!) }
    // Without a post map the builder stays a GET request.
    post?.let { b.post(JSON.toJSONString(it).toRequestBody("application/json".toMediaType())) }
    // use closes the response; a body that is not a JSON object makes parseObject fail.
    OkHttpClient().newCall(b.build()).execute().use { return JSON.parseObject(it.body!!.string()) }
}

fun links(user: UserInfo) = raw(user, "link/list").getJSONArray("data")

/** The host's gallery: the picker started by the app hears back with one picked picture. */
fun pickPicture(open: () -> Unit) {
    // the picker ignores a second open within 600 ms of the last one, by a clock each test starts again
    DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)
    open()
    // The picker gets a real file path, copied from an app resource read relative to the module
    // directory.
    val file = File.createTempFile("pick", ".png").apply { writeBytes(File("src/main/res/mipmap-xxhdpi/share_logo.png").readBytes()) }
    val media = LocalMedia.create().apply { path = file.path; realPath = file.path }
    // This listener is the one the picker registered when open() ran, so open must start the
    // picker before this line.
    SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
}
