/*
 * Shows the invite code from the cached user info together with a QR code, and lets the user save
 * that framed view as a JPEG in the shared Pictures folder. initView sets up the close and save
 * buttons, and initData fills the views. On save, the layout_code FrameLayout is turned into a
 * bitmap. The bitmap is then written through MediaStore on Android Q and above, or written
 * straight to a file on older versions.
 */
package com.lorsanex.linkstarry.dialog

import android.graphics.Color
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.ImageUtils
import com.xuexiang.xui.utils.StatusBarUtils
import java.io.File
import java.io.FileOutputStream

class InviteCodeSaveDialog : BaseActivity() {

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        // createBitmapFromView may return null; in that case nothing is written and no toast
        // appears.
        val bitmap = ImageUtils.createBitmapFromView(findViewById<FrameLayout>(R.id.layout_code))
        bitmap?.let {
            // The millisecond timestamp gives each save its own file name, so repeated saves do
            // not collide.
            val name = "app_invite_${System.currentTimeMillis()}.jpg"
            // RELATIVE_PATH and IS_PENDING are MediaStore columns from Q (API 29) on, so older
            // devices take the direct-file branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveBitmap(name, it)
            } else {
                saveTheImageLegacyStyle(name, it)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_code_share_save
    }

    override fun initData() {
        // With no cached user info, both views keep whatever the layout defines.
        val userInfo: UserInfo? = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
        if (userInfo != null) {
            // An empty code clears the text and leaves the QR image unset.
            if (userInfo.contractorCode.isNullOrEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_invite_code).text = ""
            } else {
                // The 400x400 px QR image encodes contractorUrl, not contractorCode, and the null
                // argument means no logo is drawn.
                val qrCode = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(userInfo.contractorUrl, 400, 400, null)
                findViewById<AppCompatImageView>(R.id.qrcode_iv).setImageBitmap(qrCode)
                findViewById<AppCompatTextView>(R.id.tv_invite_code).text = userInfo.contractorCode
            }
        }
    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)

        findViewById<AppCompatImageView>(R.id.close_iv).setOnClickListener { onCloseClick(it) }
        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener { onSaveClick(it) }
    }

    override fun requestError() {

    }

    fun saveBitmap(
        filename: String,
        bitmap: Bitmap?,
        showToast: Boolean = true
    ): String {
        // A null bitmap returns an empty string before any MediaStore row is created.
        bitmap ?: return ""
        // The entry stays pending until the image data has been written
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // A pending row stays hidden from other apps until IS_PENDING is set back to 0 after
            // the bytes are written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val resolver = application.contentResolver
        val uri =
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val outputStream = if (uri != null) resolver.openOutputStream(uri) else null
        outputStream?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // After clear(), the update below only changes IS_PENDING and leaves the name, type and
        // path as inserted.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri!!, values, null, null)
        if (showToast) ToastUtils.show(getString(R.string.link_share_dialog_link_qrcode_saved))
        // The returned path comes from the public Pictures directory plus the file name, not from
        // the inserted uri.
        val image = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            filename
        )
        return image.canonicalPath
    }

    fun saveTheImageLegacyStyle(filename: String, bitmap: Bitmap) {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            filename
        )

        file.let {
            // The legacy branch writes at quality 100, versus 90 on Q and above, and use() closes
            // the stream after compress.
            val fos = FileOutputStream(it)
            fos.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                ToastUtils.show(getString(R.string.link_share_dialog_link_qrcode_saved))
            }
        }
    }
}
