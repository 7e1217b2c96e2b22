/*
 * Adds a link to the creator's page from a template passed in as "info", or edits and deletes an
 * existing link passed in as "link". initData reads the extras and fills the form, and whether
 * "link" is present picks the mode for the rest of the screen. The delete button shows only in
 * edit mode, and save sends a create or an update from the same check. The isOpen field follows
 * the switch and is seeded from the link's status, but save does not read it. Request failures
 * arrive through requestError, which stops the button's loading.
 */
package com.lorsanex.linkstarry.ui.link

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * Adds a link from the template given as "info", or edits and deletes the template link given as
 * "link".
 */
class LinkTemplateAddActivity : BaseActivity() {

    /**
     * Follows the open switch; it starts true, so new links default to open unless the edited
     * link's status says otherwise.
     */
    var isOpen: Boolean = true

    var info: LinkTemplate? = null

    /**
     * Set only from the "link" extra; when it is null the screen is in add mode.
     */
    private var linkInfo: LinkShowInfo? = null

    override fun getLayoutResId(): Int = R.layout.activity_link_edit

    override fun initView() {
        // The thumbnail section of the shared link-edit layout is hidden on this screen.
        findViewById<View>(R.id.layout_thumb).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<SwitchCompat>(R.id.switch_open).setOnCheckedChangeListener { _, checked -> isOpen = checked }
        findViewById<LottieLoadingButton>(R.id.next).setOnClickListener { save() }
        findViewById<AppCompatTextView>(R.id.delete).setOnClickListener {
            MainAlertDialog(this)
                .setMessage(getString(R.string.link_edit_delete_dialog_text))
                .setPositiveText(getString(R.string.link_edit_delete))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener {
                    it.dismiss()
                    // The `!!` relies on initData, which shows the delete button only when
                    // linkInfo is not null.
                    launchOnUI { deleteLinkAction(linkInfo!!.linkId) }
                }.show()
        }
    }

    override fun initData() {
        // Both extras are read as Serializable, so callers must put these exact types under "info"
        // and "link".
        info = intent.getSerializableExtra("info") as LinkTemplate?
        linkInfo = intent.getSerializableExtra("link") as LinkShowInfo?
        findViewById<AppCompatTextView>(R.id.tv_title).text = info?.title ?: linkInfo?.title
        findViewById<AppCompatTextView>(R.id.delete).visibility = if (linkInfo == null) View.GONE else View.VISIBLE
        linkInfo?.let {
            findViewById<AppCompatEditText>(R.id.et_url).setText(it.url)
            findViewById<AppCompatEditText>(R.id.et_title).setText(it.title)
            // Only the status "1" counts as open; any other value, null included, turns the switch
            // off.
            isOpen = it.status == "1"
        }
        // Runs after the link values are copied, so the switch shows either the link's status or
        // the default true.
        findViewById<SwitchCompat>(R.id.switch_open).isChecked = isOpen
    }

    private fun save() {
        val linkUrl = findViewById<AppCompatEditText>(R.id.et_url).text.toString().trim()
        val title = findViewById<AppCompatEditText>(R.id.et_title).text.toString().trim()
        if (linkUrl.isEmpty() || title.isEmpty()) {
            findViewById<LottieLoadingButton>(R.id.next).stopLoading()
            // The URL is checked first, so when both fields are blank only the URL message is
            // shown.
            showError(getString(if (linkUrl.isEmpty()) R.string.link_edit_url_empty else R.string.link_edit_title_empty))
            return
        }
        // Clears a message left by an earlier failed attempt before the request goes out.
        findViewById<AppCompatTextView>(R.id.error_text).visibility = View.GONE
        launchOnUI {
            val link = linkInfo
            // linkInfo is copied to a local first, so the null check and linkId read the same
            // value.
            if (link == null) createLinkAction(linkUrl, title) else updateLinkAction(linkUrl, title, link.linkId)
        }
    }

    fun showError(message: String) {
        findViewById<AppCompatTextView>(R.id.error_text).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    /**
     * Failed requests return the button from its loading state so it can be pressed again.
     */
    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.next).stopLoading()
    }
}
