/*
 * initView registers with the event bus and wires the plain-link entry; initData fetches the
 * template categories and builds one tab per category. Clicking a tab selects it and replaces the
 * container with a fresh LinkAddMediaFragment for that category. A PandaAgreementEvent received
 * while registered opens the agreement form.
 */
package com.lorsanex.linkstarry.ui.link

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.BuildConfig
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.creator.LinkTemplateInfo
import com.lorsanex.linkstarry.model.event.PandaAgreementEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ways to add a link: a plain link, or a template of one of the categories, each category's
 * templates in a LinkAddMediaFragment.
 */
class LinkAddActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_link_add

    override fun initView() {
        // Registered here and unregistered in onDestroy, so events are received for the activity's
        // whole life.
        EventBusUtils.register(this)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.layout_add_url).setOnClickListener {
            startActivity(Intent(this, LinkEditActivity::class.java))
            // Finishing means going back from the editor skips this screen.
            finish()
        }
    }

    override fun initData() {
        launchOnUI {
            when (val result = PageRequest.linkTemplate(BuildConfig.VERSION_NAME, null)) {
                is ResultData.Success -> result.data?.let { showCategories(it) }
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
    }

    private fun showCategories(list: List<LinkTemplateInfo>) {
        val tabs = findViewById<LinearLayout>(R.id.layout_category)
        // Clearing first keeps a repeated call from doubling the tabs.
        tabs.removeAllViews()
        list.forEach { info ->
            val tab = layoutInflater.inflate(R.layout.item_link_category_tab, tabs, false) as AppCompatTextView
            tab.text = info.name
            tab.setOnClickListener {
                // Selection is by identity: only the clicked tab view stays selected.
                for (i in 0 until tabs.childCount) tabs.getChildAt(i).isSelected = tabs.getChildAt(i) == tab
                // A new fragment is made on every click, carrying the category's info as a
                // Serializable under "info".
                val page = LinkAddMediaFragment().apply { arguments = Bundle().apply { putSerializable("info", info) } }
                supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
            }
            tabs.addView(tab)
        }
        // Clicking the first tab shows its templates at once; an empty list leaves the container
        // empty.
        if (tabs.childCount > 0) tabs.getChildAt(0).performClick()
    }

    /**
     * A provider template that needs its agreement signed first opens the agreement form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPandaAgreement(event: PandaAgreementEvent) {
        // Passes the template's id and the whole template info to the agreement form.
        startActivity(Intent(this, AgreementInformationActivity::class.java)
            .putExtra("templateId", event.info.templateId)
            .putExtra("info", event.info))
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override fun requestError() {
    }
}
