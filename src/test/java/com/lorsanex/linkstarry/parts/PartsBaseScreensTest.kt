/*
 * Checks that BaseActivity and BaseFragment, used as coroutine scopes through launch, cancel their
 * jobs when destroyed. Screen and Page are the smallest subclasses, with a framework layout and
 * empty hooks. The same Page instance is removed and then added again, so its scope must accept
 * new work after the first cancellation.
 */
package com.lorsanex.linkstarry.parts

import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PartsBaseScreensTest {

    class Screen : BaseActivity() {
        override fun getLayoutResId() = android.R.layout.simple_list_item_1
        override fun initView() {}
        override fun initData() {}
        override fun requestError() {}
    }

    class Page : BaseFragment() {
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun initViews() {}
        override fun initListeners() {}
        override fun loadError() {}
    }

    @Test
    fun aScreenOrPageCancelsItsPendingWorkWhenDestroyed_andAPageShownAgainStillWorks() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        val page = Page()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Suspends until cancelled, so isCancelled shows whether removing the page cancelled it.
        val pageWork = page.launch { awaitCancellation() }
        screen.supportFragmentManager.beginTransaction().remove(page).commitNow()
        ShadowLooper.idleMainLooper()
        assertTrue(pageWork.isCancelled)
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        var ran = false
        // Launched after the same instance is added again; ran being true shows that the scope was
        // not left cancelled.
        page.launch { ran = true }
        ShadowLooper.idleMainLooper()
        assertTrue(ran)
        val screenWork = screen.launch { awaitCancellation() }
        // Destroy must follow pause and stop, and idling lets the cancellation settle before the
        // check.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        assertTrue(screenWork.isCancelled)
    }
}
