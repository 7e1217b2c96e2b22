/*
 * Hosts a letter chat: on a fresh creation the activity copies the launching intent's targetUser,
 * nickname and isLetter extras into the arguments of a new LetterChatFragment and adds it to the
 * single container.
 */
package com.lorsanex.linkstarry.ui.chat

import android.os.Bundle
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity

class LetterChatActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_fragment_container

    override fun initView() {
        // After a recreation the fragment manager has already restored the chat fragment.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        supportFragmentManager.beginTransaction()
            .apply {
                add(R.id.fragment_container, LetterChatFragment().apply {
                    arguments = Bundle().apply {
                        putString("targetUser", intent.getStringExtra("targetUser"))
                        putString("nickname", intent.getStringExtra("nickname"))
                        // A missing isLetter extra becomes false, while missing string extras are
                        // stored as null arguments.
                        putBoolean("isLetter", intent.getBooleanExtra("isLetter", false))
                    }
                        })
            }
            .commitAllowingStateLoss()
    }
    override fun initData() {

    }

    override fun requestError() {

    }
}
