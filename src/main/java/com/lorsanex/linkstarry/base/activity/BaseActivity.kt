/*
 * Provides a base for screens that builds the layout in a fixed order, runs coroutines tied to the
 * activity's lifetime and manages the soft keyboard on taps. onCreate registers the activity with
 * ActivityStack, sets the subclass layout, then calls initView and initData. onDestroy stops the
 * page tracker and cancels the MainScope, which ends coroutines started through launchOnUI or
 * launchOnIO. Those launchers send any thrown error to handlingExceptions, which turns it into a
 * toast or a call to requestError on the main thread. dispatchTouchEvent finds the deepest
 * clickable view under each press and hides the keyboard when that view is not an input, using
 * beforeEdit to remember the previous press.
 */
package com.lorsanex.linkstarry.base.activity

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.utils.ToastUtils
import com.google.gson.JsonParseException
import com.xuexiang.xui.utils.KeyboardUtils
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import tracking.core.PageTracker

/**
 * Delegating CoroutineScope to MainScope means a plain launch runs on the main dispatcher until
 * onDestroy cancels the scope.
 */
abstract class BaseActivity : AppCompatActivity(),CoroutineScope by MainScope() {

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun requestError()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.instance.push(this)
        // The layout must be set before initView so the subclass can look up its views, and
        // initData runs after initView so it can fill them.
        setContentView(getLayoutResId())
        initView()
        initData()
        PageTracker.getInstance().start(17)
    }

    override fun onDestroy() {
        super.onDestroy()
        PageTracker.getInstance().stop()
        // Cancelling the activity's scope stops every coroutine still running in it, so none of
        // them outlives the screen.
        cancel()
    }

    //是否处于编辑状态
    protected var beforeEdit: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Only the initial press is inspected. Raw screen coordinates are used because
        // isTouchPointInView compares them against getLocationOnScreen.
        if (action == MotionEvent.ACTION_DOWN) {
            val v = getViewAtViewGroup(ev.rawX.toInt(), ev.rawY.toInt())
            if (v != null) {
                val specialInput = getSpecialInput(v)
                // True means the view is an input, either an EditText or a view tagged "input",
                // and in that case the keyboard is left open.
                val shouldHideInput =
                    v is EditText || specialInput
                if (!shouldHideInput && v !is RecyclerView) {
                    KeyboardUtils.hideSoftInput(v)
                }
                if (!shouldHideInput && v !is RecyclerView) {
                    // If the previous press was on an input or a RecyclerView and this view has
                    // any tag, the flag is reset. A "click" tag lets the press through; otherwise
                    // a keyboard that is still open makes the method return false, so the press is
                    // dropped.
                    if (v.getTag() != null && beforeEdit) {
                        beforeEdit = false
                        if (safeGetStringFromObj(v.getTag()) == "click") {
                            return super.dispatchTouchEvent(ev)
                        }
                        if (isSoftShowing()) {
                            return false
                        }
                    }
                } else {
                    // Records that this press landed on an input or a RecyclerView, so the block
                    // above can judge the next press elsewhere.
                    beforeEdit = true
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // Other actions go straight to the window and fall back to onTouchEvent when nothing there
        // consumes them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * Returns true only for a String tag equal to "input"; a null view, a null tag or a tag of
     * another type gives false.
     */
    private fun getSpecialInput(v: View?): Boolean {
        if (v != null) {
            val `object` = v.getTag()
            if (`object` != null) {
                if (`object` is String) {
                    val tag = `object`.toString()
                    if (tag == "input") {
                        return true
                    }
                }
            }
        }
        return false
    }

    //触摸点是否落在该输入框之外
    private fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return event != null && (event.x < left || event.x > right || event.y < top || event.y > bottom)
        }
        return false
    }

    //判断软键盘是否打开:获取屏幕高度(包含软键盘)
    fun isSoftShowing(): Boolean {
        // The keyboard counts as open when the visible frame ends more than a third of the decor
        // view's height above its bottom, so a navigation bar alone does not count. For example, a
        // decor height of 2400 with rect.bottom at 1500 gives 900, which returns true.
        val screenHeight = window.decorView.height
        val rect = Rect()

        //获取屏幕的可用高度（不包含状态栏区域）
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val displayHeight = rect.bottom
        val height: Int = screenHeight - displayHeight

        return height > screenHeight / 3
    }

    open fun getRootView(activity: Activity): ViewGroup {
        return activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
    }

    open fun getViewAtViewGroup(x: Int, y: Int): View? {
        return findViewByXY(getRootView(this), x, y)
    }

    /**
     * Starting from the content root, each level takes the first clickable touchable that contains
     * the point. If that view is a ViewGroup, its children are searched in index order, and the
     * group itself is returned when no child matches. Null is returned as soon as a level has no
     * hit.
     */
    private fun findViewByXY(view: View, x: Int, y: Int): View? {
        var targetView = getTouchTarget(view, x, y)
        return if (targetView == null) {
            null
        } else if (targetView is ViewGroup) {
            for (index in 0 until targetView.childCount) {
                val result = findViewByXY(targetView.getChildAt(index), x, y)
                if (result != null) {
                    return result
                }
            }
            targetView
        } else {
            targetView
        }
    }

    private fun getTouchTarget(view: View, x: Int, y: Int): View? {
        val touchableViews: ArrayList<View> = view.touchables
        for (child: View in touchableViews) {
            if (isTouchPointInView(child, x, y)) {
                return child
            }
        }
        return null
    }

    //是否点击在控件区域内
    private fun isTouchPointInView(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        // Measured size and inclusive edges are used, so a view at left 100 with width 50 accepts
        // x from 100 to 150.
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight

        return view.isClickable && y >= top && y <= bottom && x >= left && x <= right
    }

    private fun safeGetStringFromObj(o: Any?): String {
        if (o == null) {
            return ""
        }
        return if (o is String) {
            o.toString()
        } else ""
    }

    private suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit
    ) {
        // Any Throwable that escapes the block goes to handlingExceptions instead of propagating
        // to the launching coroutine.
        coroutineScope {
            try {
                tryBlock()
            } catch (e: Throwable) {
                handlingExceptions(e)
            }
        }
    }

    suspend fun handlingExceptions(e: Throwable){
        // Switching to Main keeps toasts and requestError on the UI thread even when the error
        // came from launchOnIO. Cancellation gives the request-error toast and JSON parse failures
        // give the data-error toast. Timeouts and HTTP errors call requestError, and any other
        // error is logged and then also calls requestError.
        withContext(Dispatchers.Main) {
            when (e) {
                is CancellationException -> {
                    ToastUtils.show(getString(R.string.network_common_toast_request_error))
                }
                is SocketTimeoutException -> {
                    requestError()
                }
                is JsonParseException -> {
                    ToastUtils.show(getString(R.string.network_common_toast_data_error))
                }
                is HttpException -> {
                    requestError()
                }
                else -> {
                    Log.e("Linkstarry",e.toString())
                    requestError()
                }
            }
        }
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // Runs on the scope's main dispatcher.
        launch {
            tryCatch(block, {})
        }
    }

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        // The block runs on IO, while error handling still moves to Main.
        launch(Dispatchers.IO) {
            tryCatch(block, {})
        }
    }

}
