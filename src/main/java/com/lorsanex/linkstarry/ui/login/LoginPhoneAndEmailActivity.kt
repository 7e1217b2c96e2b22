/*
 * Hosts the phone and e-mail login pages in a ViewPager under a row of tabs, and later steps are
 * opened over them with openPage. `type` comes from the intent and defaults to "0"; the pages read
 * it to choose sign-up or sign-in. FragmentContainerHelper keeps the tab highlight in step with
 * swipes. Each tab is wired to set the pager's current page when tapped.
 */
package com.lorsanex.linkstarry.ui.login

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper

/** Hosts the phone and e-mail sign-in pages; `type` "0" signs up, "1" signs in; `isBind` "1" binds an e-mail. */
class LoginPhoneAndEmailActivity : BaseActivity() {

    /**
     * Read by the pages on demand; set in initView before the pager creates them.
     */
    var type = "0"

    override fun getLayoutResId(): Int {
        return R.layout.activity_login_phone_and_email
    }

    override fun initView() {
        type = intent.getStringExtra("type") ?: "0"
        // Binding an e-mail to the signed-in account offers the e-mail page alone.
        val bind = intent.getStringExtra("isBind") == "1"
        findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener { finish() }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // With this behavior only the visible page is resumed, and the other stays started.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = if (bind) 1 else 2

            // Normally position 0 is the phone page and 1 is e-mail; when binding, the single page
            // is e-mail.
            override fun getItem(position: Int): Fragment =
                if (position == 0 && !bind) LoginPhoneFragment() else LoginEmailFragment()
        }
        val tabBar = findViewById<LinearLayout>(R.id.tab_bar)
        if (bind) tabBar.visibility = View.GONE
        val helper = FragmentContainerHelper(tabBar)
        // Page changes go through the listener to the helper, so swiping also moves the tab
        // highlight.
        pager.addOnPageChangeListener(InitMagicIndicatorPageListener(helper))
        for (index in 0 until tabBar.childCount) {
            // Each click handler keeps its own loop index, so a tab's child position is the page
            // it opens.
            tabBar.getChildAt(index).setOnClickListener { pager.currentItem = index }
        }
        // Highlights the first tab at start, since no page change fires for page 0.
        helper.handlePageSelected(0)
    }

    override fun initData() {
    }

    override fun requestError() {
    }

    /** Shows a page over the tabs; with addToBackStack, Back returns to the page below. */
    fun openPage(fragment: Fragment, addToBackStack: Boolean) {
        // The page is added over the pager instead of replacing it, so the pages underneath stay
        // in place.
        val transaction = supportFragmentManager.beginTransaction().add(R.id.page_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }
}
