/*
 * Gives fragments a main-thread coroutine scope, one place where failed coroutines are handled,
 * and view setup that runs only once. The root view is inflated once and kept in rootview, so
 * later onCreateView calls return the same view. onViewCreated calls initViews and then
 * initListeners, but only the first time. launchOnIO and launchOnUI run their block through
 * tryCatch, which sends any thrown error to handlingExceptions. Subclasses supply the layout id
 * and the setup and loadError hooks.
 */
package com.lorsanex.linkstarry.base.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 统一异常捕获
 */
abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * Set after the first onViewCreated, so a reused rootview does not get its views and listeners
     * set up twice.
     */
    var isNavigationViewInit = false

    /**
     * Cached inflated view, kept for the fragment instance's lifetime.
     */
    var rootview: View? = null


    fun goBack() {
        try {
            // If findNavController throws, the hosting activity is finished instead.
            findNavController().popBackStack()
        } catch (e: Exception) {
            requireActivity().finish()
        }
    }

    /**
     * 异常处理
     */
    suspend fun handlingExceptions(e: Throwable) = withContext(Dispatchers.Main) {
        // Switches to Main because the toasts, getString and loadError touch the UI. Timeouts and
        // HTTP errors call loadError, parse errors and cancellation show a toast, and anything
        // else is only logged.
        when (e) {
            is CancellationException -> ToastUtils.show(getString(R.string.network_common_toast_request_error))
            is SocketTimeoutException -> loadError()
            is JsonParseException -> ToastUtils.show(getString(R.string.network_common_toast_data_error))
            is HttpException -> loadError()
            else -> Log.e("Linkstarry", e.toString())
        }
    }

    //异常捕获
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

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        // The block runs on IO, while handlingExceptions moves the error handling to Main.
        this.launch(Dispatchers.IO) {
            tryCatch(
                    tryBlock = block,
                    catchBlock = {}
            )
        }
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // With no dispatcher given, this uses MainScope's Dispatchers.Main.
        this.launch() {
            tryCatch(
                    tryBlock = block,
                    catchBlock = {}
            )
        }
    }

    abstract fun initViews()
    abstract fun initListeners()
    abstract fun loadError()
    abstract fun getLayoutId(): Int

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        if (rootview == null) {
            rootview = inflater.inflate(getLayoutId(), container, false)
        }
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isNavigationViewInit) {
            initViews()
            initListeners()
            super.onViewCreated(view, savedInstanceState)
            isNavigationViewInit = true
        }
    }

    // The instance may be shown again after this, so only its running coroutines are cancelled.
    override fun onDestroy() {
        super.onDestroy()
        // Unlike cancel(), this leaves the scope's Job active, so later launches still start.
        coroutineContext.cancelChildren()
    }

}
