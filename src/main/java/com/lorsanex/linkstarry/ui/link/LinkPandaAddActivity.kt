/*
 * Opened either with a template ("info") to add a provider link, or with an existing link ("link")
 * to delete it; which of next and delete shows depends only on "link". The provider region is
 * fetched on opening and shown as text. Adding posts the template's title and id with status "1",
 * then finishes on success.
 */
package com.lorsanex.linkstarry.ui.link

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * A provider link (template render 3): shows the template and the user's provider region, adds
 * the link, or deletes the provider link given as "link".
 */
class LinkPandaAddActivity : BaseActivity() {

    /**
     * The template from the "info" extra; its title and templateId form the new link.
     */
    private var info: LinkTemplate? = null

    /**
     * Non-null only when an existing link was passed, which turns the screen into delete mode.
     */
    private var linkInfo: LinkShowInfo? = null

    override fun getLayoutResId(): Int = R.layout.activity_link_panda_add

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<LottieLoadingButton>(R.id.next).setOnClickListener { addLink() }
        findViewById<AppCompatTextView>(R.id.delete).setOnClickListener {
            MainAlertDialog(this)
                .setMessage(getString(R.string.link_edit_delete_dialog_text))
                .setPositiveText(getString(R.string.link_edit_delete))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveListener {
                    it.dismiss()
                    // linkInfo is non-null here, as delete is visible only when a link was given.
                    launchOnUI { deleteLink(linkInfo!!.linkId, this@LinkPandaAddActivity) }
                }.show()
        }
    }

    override fun initData() {
        info = intent.getSerializableExtra("info") as LinkTemplate?
        linkInfo = intent.getSerializableExtra("link") as LinkShowInfo?
        findViewById<AppCompatTextView>(R.id.tv_title).text = info?.title ?: linkInfo?.title
        findViewById<AppCompatTextView>(R.id.tv_desc).text = info?.subTitle
        findViewById<View>(R.id.next).visibility = if (linkInfo == null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.delete).visibility = if (linkInfo == null) View.GONE else View.VISIBLE
        launchOnUI {
            when (val result = PageRequest.pandaExternal()) {
                is ResultData.Success -> findViewById<AppCompatTextView>(R.id.tv_region).text = result.data?.regionName
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
    }

    private fun addLink() {
        launchOnUI {
            val json = JSONObject()
            json["title"] = info?.title
            // A new provider link always starts shown.
            json["status"] = "1"
            json["templateId"] = info?.templateId
            when (val result = PageRequest.createLink(json)) {
                is ResultData.Success -> {
                    // The button stops loading on both outcomes; only success closes the screen.
                    findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    finish()
                }
                is ResultData.Error -> {
                    findViewById<LottieLoadingButton>(R.id.next).stopLoading()
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    /**
     * Resets the button when a request error is reported through this hook.
     */
    override fun requestError() {
        findViewById<LottieLoadingButton>(R.id.next).stopLoading()
    }
}
