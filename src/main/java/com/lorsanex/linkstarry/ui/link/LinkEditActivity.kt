/*
 * Whether the screen adds or edits depends only on linkInfo, read from the "link" extra in
 * initData: with none, delete is hidden and save creates; with one, the fields are filled and save
 * updates that link. The switch and thumbnail controls keep isOpen and thumbFileId in step with
 * the form. Validation errors show in error_text, and requestError resets the button and the
 * loading dialog.
 */
package com.lorsanex.linkstarry.ui.link

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.Glide
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.luck.picture.lib.entity.LocalMedia
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

/**
 * Adds a plain link, or edits and deletes the one given as "link": URL, title, shown or hidden,
 * and a thumbnail picked from the gallery.
 */
class LinkEditActivity : BaseActivity() {

    lateinit var mMiniLoadingDialog: MiniLoadingDialog

    /**
     * Starts true, so a new link is shown unless the switch is turned off.
     */
    var isOpen: Boolean = true

    /**
     * Cleared, along with the image, when the thumbnail is removed.
     */
    var thumbFileId: String? = null

    var linkInfo: LinkShowInfo? = null

    override fun getLayoutResId(): Int = R.layout.activity_link_edit

    override fun initView() {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this, getString(R.string.loading_normal))
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<SwitchCompat>(R.id.switch_open).setOnCheckedChangeListener { _, checked -> isOpen = checked }
        findViewById<AppCompatImageView>(R.id.thumb_iv).setOnClickListener {
            CommonUtils.openGalleryPicker(this).forResult(ChoseTakePhotoListener(this))
        }
        findViewById<AppCompatImageView>(R.id.thumb_delete).setOnClickListener {
            thumbFileId = null
            findViewById<AppCompatImageView>(R.id.thumb_iv).setImageDrawable(null)
            it.visibility = View.GONE
        }
        findViewById<LottieLoadingButton>(R.id.next).setOnClickListener { save() }
        findViewById<AppCompatTextView>(R.id.delete).setOnClickListener {
            MainAlertDialog(this)
                .setMessage(getString(R.string.link_edit_delete_dialog_text))
                .setPositiveText(getString(R.string.link_edit_delete))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener {
                    it.dismiss()
                    // linkInfo is non-null here because the delete button is visible only when a
                    // link was given.
                    launchOnUI { deleteLinkRequest(linkInfo!!.linkId) }
                }.show()
        }
    }

    override fun initData() {
        linkInfo = intent.getSerializableExtra("link") as LinkShowInfo?
        findViewById<AppCompatTextView>(R.id.delete).visibility = if (linkInfo == null) View.GONE else View.VISIBLE
        linkInfo?.let {
            findViewById<AppCompatEditText>(R.id.et_url).setText(it.url)
            findViewById<AppCompatEditText>(R.id.et_title).setText(it.title)
            // Only status "1" counts as shown; any other value starts the switch off.
            isOpen = it.status == "1"
            thumbFileId = it.thumbnail
            if (!it.thumbnail.isNullOrEmpty()) {
                // An existing thumbnail shows its delete button and is loaded into the image view.
                thumbSelected()
                Glide.with(this).load(it.thumbnail).into(findViewById<AppCompatImageView>(R.id.thumb_iv))
            }
        }
        // Set after isOpen is decided; the change listener then writes the same value back into
        // isOpen.
        findViewById<SwitchCompat>(R.id.switch_open).isChecked = isOpen
    }

    private fun save() {
        val linkUrl = findViewById<AppCompatEditText>(R.id.et_url).text.toString().trim()
        val title = findViewById<AppCompatEditText>(R.id.et_title).text.toString().trim()
        // The URL is checked first, so when both fields are empty only the URL message is shown.
        if (linkUrl.isEmpty() || title.isEmpty()) {
            // Ends the button's loading state, as no request follows.
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            showError(getString(if (linkUrl.isEmpty()) R.string.link_edit_url_empty else R.string.link_edit_title_empty))
            return
        }
        // A valid form hides any earlier error before the request.
        findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
        launchOnUI {
            // Copied into a local so the null check can pick create or update.
            val link = linkInfo
            if (link == null) createLink(linkUrl, title) else updateLink(linkUrl, title, link.linkId)
        }
    }

    fun showError(message: String) {
        findViewById<AppCompatTextView>(R.id.error_text).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    fun thumbSelected() {
        findViewById<AppCompatImageView>(R.id.thumb_delete).visibility = View.VISIBLE
    }

    fun showImage(media: LocalMedia) {
        Glide.with(this).load(media.availablePath).into(findViewById<AppCompatImageView>(R.id.thumb_iv))
    }

    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.next).stopLoading()
        mMiniLoadingDialog.dismiss()
    }
}
