package com.lorsanex.linkstarry.ui.login

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import androidx.viewpager.widget.ViewPager

// Keeps the magic indicator in step with the pager's selected page.
class InitMagicIndicatorPageListener(
    private val fragmentContainerHelper: FragmentContainerHelper
) : ViewPager.SimpleOnPageChangeListener() {
    /**
     * Only selection changes are forwarded; scroll and state callbacks stay no-ops.
     */
    override fun onPageSelected(position: Int) {
        fragmentContainerHelper.handlePageSelected(position)
    }
}
