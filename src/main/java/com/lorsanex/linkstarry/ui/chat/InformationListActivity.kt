/*
 * Hosts the information chat list by placing a single InformationChatFragment into the container
 * layout on a fresh creation.
 */
package com.lorsanex.linkstarry.ui.chat

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity

class InformationListActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_fragment_container

    override fun initView() {
        // After a recreation the fragment manager has already restored the list fragment.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        supportFragmentManager.beginTransaction()
            .apply {
                add(R.id.fragment_container, InformationChatFragment())
            }
            .commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun requestError() {
    }
}
