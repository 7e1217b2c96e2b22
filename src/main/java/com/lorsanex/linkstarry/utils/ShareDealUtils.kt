/*
 * Shares a link page's name, URL and image through a share SDK or an Android send intent.
 * shareLinks is the entry point: it runs a coroutine on the main thread and builds the title,
 * description and URL from a LinkPageInfo. It then takes a bitmap either from a bundled drawable
 * or from a download on the IO dispatcher. The tag picks the route: a web-page share with the
 * bitmap, a plain link share, or a chooser intent. getInstance hands out one shared instance.
 */
package com.lorsanex.linkstarry.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import callback.ShareListener
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.creator.LinkPageInfo
import com.xuexiang.xui.utils.ImageUtils
import java.io.Serializable
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import share.ShareSdk

/**
 * Coroutines started with launch here begin on the main dispatcher, because the class delegates
 * its scope to MainScope.
 */
class ShareDealUtils private constructor() : CoroutineScope by MainScope() {

    fun shareLink(
        title: String, text: String, url: String, imageUrl: String, tag: Int
    ) {
        // Tag 3 uses the tag-three SDK call and every other tag uses the other one, so 4 from
        // shareLinks lands there. Both listeners ignore the result.
        if (tag == 3) {
            ShareSdk.shareLinkForTagThree(title, text, url, imageUrl, object : ShareListener {
                override fun onSuccess(data: JSONObject?) {}

                override fun onFailure(data: JSONObject?) {

                }
            })
        } else {
            ShareSdk.shareLinkForOtherTags(title, text, url, imageUrl, object : ShareListener {
                override fun onSuccess(data: JSONObject?) {

                }

                override fun onFailure(data: JSONObject?) {

                }
            })
        }
    }

    /**
     * Runs the blocking network read on the IO dispatcher. It returns null if any step throws or
     * if BitmapFactory cannot decode the stream.
     */
    private suspend fun returnBitMap(url: String): Bitmap? = withContext(Dispatchers.IO) {
        var bmp: Bitmap? = null
        //1、创建URL对象
        try {
            //2、获取URLConnection连接对象
            var conn = URL(url).openConnection()
            conn.doInput = true
            //3、连接
            conn.connect()
            //4、得到输入流
            val inputStream = conn.inputStream
            //5、转成Bitmap
            bmp = BitmapFactory.decodeStream(inputStream)
            //6、关闭输入流
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bmp
    }

    /**
     * Nothing is shared unless info is a LinkPageInfo and a bitmap is obtained.
     */
    fun shareLinks(context: Context, info: Serializable, url: String?, tag: Int) {
        launch {
            var shareUrl = ""
            var title = ""
            var description = ""
            var imageUrl = ""
            var bitmap: Bitmap? = null
            // Only LinkPageInfo is matched. Any other Serializable leaves bitmap null, so the
            // share is skipped.
            when (info) {
                is LinkPageInfo -> {
                    // Falls back from name to code to an empty string.
                    title = info.name ?: info.code ?: ""
                    description = url ?: ""
                    shareUrl = url ?: ""
                    // With no icon URL the bundled logo is used and imageUrl stays empty, so tags
                    // 3 and 4 pass an empty image URL to the SDK.
                    if (info.iconUrl.isNullOrEmpty()) {
                        bitmap = ImageUtils.drawableToBitmap(context.getDrawable(R.mipmap.share_logo))
                    } else {
                        imageUrl = info.iconUrl!!
                        // Suspends while downloading on IO, then resumes on the main thread.
                        bitmap = returnBitMap(imageUrl)
                    }
                }
            }
            // A bitmap is required even for tags 3, 4 and 13, which never use it, so a failed
            // download cancels those shares too.
            if (bitmap != null) {
                // Tags other than 0, 1, 3, 4 and 13 do nothing.
                when (tag) {
                    0 -> {
                        shareWithBitmap(false, shareUrl, title, description, bitmap)
                    }
                    1 -> {
                        shareWithBitmap(true, shareUrl, title, description, bitmap)
                    }
                    3, 4 -> {
                        shareLink(title, description, shareUrl, imageUrl, tag)
                    }
                    13 -> {
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.type = "text/plain"
                        sendIntent.setPackage("com.whatsapp")
                        sendIntent.putExtra(Intent.EXTRA_TEXT, description)
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My subject")
                        sendIntent.putExtra(Intent.EXTRA_TITLE, "My subject")
                        // Replaces the EXTRA_TEXT set above, so the shared text is the title and
                        // URL. For example, title "Shop" and URL "u" give "Shop u".
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "$title $shareUrl")
                        context.startActivity(Intent.createChooser(sendIntent, "Share with"))
                    }
                }
            }
        }
    }

    fun shareWithBitmap(
        isTimeLine: Boolean, shareUrl: String, title: String, description: String, bitmap: Bitmap
    ) {
        // Both callbacks only log the SDK's returned data.
        ShareSdk.shareWebPage(isTimeLine,
            shareUrl,
            title,
            description,
            bitmap,
            object : ShareListener {
                override fun onSuccess(data: JSONObject?) {
                    Log.i("Linkstarry", data.toString())
                }

                override fun onFailure(data: JSONObject?) {
                    Log.i("Linkstarry", data.toString())
                }
            })
    }

    companion object {
        private var instance: ShareDealUtils? = null
        @Synchronized
        @JvmName("getInstance")
        fun getInstance(): ShareDealUtils {
            if (instance == null) {
                instance = ShareDealUtils()
            }
            return instance!!
        }
    }
}
