/*
 * Base for fragments that inflate their layout once, initialize once, and run coroutines whose
 * errors go to one shared handler. Subclasses supply the layout id, initViews and initListeners.
 * onCreateView caches the inflated view, and onViewCreated runs setup only on its first call.
 * launchOnIO and launchOnUI wrap their blocks in tryCatch, which passes failures to
 * handlingExceptions. All these coroutines belong to the fragment's MainScope, which onDestroy
 * cancels.
 */
package com.lorsanex.linkstarry.ui.chat

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.utils.ToastUtils
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope

/**
 * Base fragment whose coroutines run in a MainScope owned by the fragment instance rather than by
 * its view lifecycle; the scope is cancelled when the fragment is destroyed.
 */
abstract class LetterBaseFragment : Fragment(), CoroutineScope by MainScope() {
    /**
     * Becomes true after the first onViewCreated, so later calls with the cached view skip
     * initViews and initListeners.
     */
    var isNavigationViewInit = false
    /**
     * Set in onViewCreated; hideSoftKeyboard uses it with !!, so that must run after the view is
     * created.
     */
    private var inputMethodManager : InputMethodManager? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initListeners()

    interface LetterFragmentHelper {
        fun onItemShow(position:Int)
        fun onTextSendShow()

    }

    /**
     * Null until setChatFragmentHelper is called.
     */
    var letterFragmentHelper : LetterFragmentHelper? = null

    /**
     * An exception thrown by tryBlock is caught and given to handlingExceptions instead of
     * propagating into the fragment's scope.
     */
    private suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit
    ) {
        coroutineScope {
            try {
                tryBlock()
            } catch (e: Throwable) {
                handlingExceptions(e)
            }
        }
    }

    /**
     * findNavController throws when no NavController is reachable; the activity is then finished
     * instead.
     */
    fun goBack() {
        try {
            findNavController().popBackStack()
        } catch (e: Exception) {
            requireActivity().finish()
        }
    }


    suspend fun handlingExceptions(e: Throwable) {
        // Toasts are shown on the main thread, whichever dispatcher the block failed on. Other
        // exception types are only logged.
        withContext(Dispatchers.Main) {
            when (e) {
                is CancellationException -> ToastUtils.show(getString(R.string.network_common_toast_request_error));
                is SocketTimeoutException -> {}
                is JsonParseException -> ToastUtils.show(getString(R.string.network_common_toast_data_error));
                else -> Log.e("Linkstarry", e.toString())
            }
        }
    }

    /**
     * Runs on the IO dispatcher; handlingExceptions switches to Main itself before showing toasts.
     */
    fun launchOnIO(
        block: suspend CoroutineScope.() -> Unit
    ) {
        launch(Dispatchers.IO) {
            tryCatch(block, {})
        }
    }

    /**
     * MainScope defaults to Dispatchers.Main, so the block starts on the main thread.
     */
    fun launchOnUI(
        block: suspend CoroutineScope.() -> Unit
    ) {
        launch {
            tryCatch(block, {})
        }
    }

    /**
     * Kept for the whole fragment instance, not just one view lifecycle.
     */
    private var lastView: View? = null

    // The inflated view is kept and reused when the fragment's view is recreated.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (lastView == null) {
            // attachToRoot is false, so the container only supplies layout params.
            lastView = inflater.inflate(
                getLayoutId(), container, false
            )
        }
        return lastView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isNavigationViewInit) {
            inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            initViews()
            initListeners()
            super.onViewCreated(view, savedInstanceState)
            isNavigationViewInit = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope job, stopping all coroutines from launchOnIO and launchOnUI.
        cancel()
    }

    open fun setChatFragmentHelper(chatFragmentHelper: LetterFragmentHelper) {
        this.letterFragmentHelper = chatFragmentHelper
    }

    open fun hideSoftKeyboard() {
        // Nothing happens when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view
        // has focus. Otherwise the focused view's window token is used, and HIDE_NOT_ALWAYS leaves
        // open a keyboard the user opened explicitly.
        if (activity?.window?.attributes?.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity?.currentFocus != null)
                inputMethodManager!!.hideSoftInputFromWindow(
                    activity?.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
        }
    }

}
