/*
 * Captures a handwritten signature from the DrawView, uploads it as a PNG multipart part, and
 * posts the returned file id in an InvoiceSignEvent before closing. initView styles the status bar
 * and sets the titles, then setListener wires every handler. The title-right button reads the
 * bitmap and calls uploadSignImage inside launchOnUI. The saveOpen flag, flipped by the status
 * icon, is sent with the event. Two helpers write a bitmap as JPEG into the public Pictures
 * directory, one through MediaStore and one by a direct file write.
 */
package com.lorsanex.linkstarry.ui.withdraw

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.event.InvoiceSignEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.DrawView
import com.xuexiang.xui.utils.StatusBarUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 发票签名
 */
class WithdrawInvoiceSignActivity : BaseActivity() {

    /**
     * Starts true to match the on icon, and each tap on the status icon flips it; uploadSignImage
     * sends it as "1" when true and "0" when false.
     */
    private var saveOpen = true


    //通过MediaStore保存到相册
    private fun saveBitmap(filename: String, bitmap: Bitmap): File {
        val contentResolver = application.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            //写入完成前标记为待处理, 用独占
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // insert creates the MediaStore row under Pictures and returns its content Uri, or null;
        // with null no stream opens and nothing is written, and fileUri!! below then throws
        // NullPointerException.
        val fileUri = contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        val fos: OutputStream? = fileUri?.let { contentResolver.openOutputStream(it) }
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        // The row is reset to IS_PENDING 0 only after use has closed the stream, so the image
        // becomes visible to other apps only once all bytes are written.
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        contentResolver.update(fileUri!!, contentValues, null, null)

        // The returned File is built from the public Pictures path and the display name, not read
        // back from the Uri.
        return File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ), filename
        )
    }

    //通过传统的方式进行保存
    private fun saveTheImageLegacyStyle(filename: String, bitmap: Bitmap): File {
        val imagesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        val file = File(imagesDir, filename)
        // use closes the stream even if compress throws, and an existing file with the same name
        // is overwritten.
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return file
    }


    /**
     * 设置事件集合
     */
    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Clearing also hides this button; the setTouch callback below shows it again only when it
        // reports true, and a false callback leaves it as it is.
        findViewById<AppCompatTextView>(R.id.clear_text).setOnClickListener {
            findViewById<DrawView>(R.id.draw_view).clear()
            findViewById<AppCompatTextView>(R.id.clear_text).visibility = View.GONE
        }

        findViewById<AppCompatTextView>(R.id.tv_title_right).setOnClickListener {
            // The block runs as a coroutine so the suspend upload can be called; a null bitmap
            // from getResizeBitmap ends it with no upload.
            launchOnUI {
                val bitmap = findViewById<DrawView>(R.id.draw_view).getResizeBitmap() ?: return@launchOnUI
                uploadSignImage(bitmap, "2")
            }
        }

        findViewById<AppCompatImageView>(R.id.icon_status).setOnClickListener {
            if (saveOpen) {
                findViewById<AppCompatImageView>(R.id.icon_status).setImageResource(R.mipmap.ic_creator_link_status_off)
            } else {
                findViewById<AppCompatImageView>(R.id.icon_status).setImageResource(R.mipmap.ic_creator_link_status_on)
            }
            saveOpen = !saveOpen
        }
        findViewById<DrawView>(R.id.draw_view).setTouch {
            if (it) {
                if (findViewById<AppCompatTextView>(R.id.clear_text).visibility != View.VISIBLE)
                    findViewById<AppCompatTextView>(R.id.clear_text).visibility = View.VISIBLE
            }
        }
    }


    private suspend fun uploadSignImage(drawBitmap: Bitmap, module: String) {
        // PNG compression and the upload run on the IO dispatcher, and withContext hands the
        // ResultData back to the calling coroutine.
        val result = withContext(Dispatchers.IO) {
            val stream = ByteArrayOutputStream()
            drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val mediaType = "image/png".toMediaType()
            val requestBody =  stream.toByteArray().toRequestBody(mediaType)
            val map = LinkedHashMap<String, RequestBody>()
            // The name is unique per millisecond, for example Linkstarry_<current millis>.png.
            val fileName = "Linkstarry_${System.currentTimeMillis()}.png"
            // The quotes in the key close the part name, so the part header reads name="file";
            // filename="Linkstarry_<millis>.png".
            map["file\"; filename=\"$fileName"] = requestBody
            PageRequest.uploadFiles(map, module)
        }
        // The result is handled back on the main thread: the event, finish() and the toast.
        when (result) {
                is ResultData.Success -> {
                    val listData = result.data
                    // A success with a null or empty list does nothing and the page stays open;
                    // otherwise only the first item's fileId is used, and a null fileId is sent as
                    // an empty string.
                    if (!listData.isNullOrEmpty()) {
                        EventBusUtils.post(InvoiceSignEvent(listData[0].fileId ?: "", if (saveOpen) "1" else "0"))
                        finish()
                    }
                }
                is ResultData.Error -> {
                    // A null exception message shows an empty toast, and the page stays open.
                    ToastUtils.show(result.exception.message?:"")
                }
            }
    }


    override fun getLayoutResId() = R.layout.activity_invoice_signature

    override fun requestError() {}


    override fun initData() {}

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.link_withdraw_invoice_signature_title)
        findViewById<AppCompatTextView>(R.id.tv_title_right).text =
            getString(R.string.complete_done)

        setListener()
    }
}
