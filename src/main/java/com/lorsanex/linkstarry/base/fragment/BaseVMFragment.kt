/*
 * Gives data-binding fragments a shared lifecycle: the layout is inflated once and its root view
 * kept, so a fragment coming back from the back stack reuses the same view and runs its setup a
 * single time. Subclasses supply initViews, initData, initListeners and startObserve, and
 * onViewCreated calls them in that order. Work is started through launchOnIO or launchOnUI on the
 * fragment's MainScope, errors from the block are routed to handlingExceptions, and onDestroy
 * cancels what is still running.
 */
package com.lorsanex.linkstarry.base.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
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

abstract class BaseVMFragment<T : ViewDataBinding>(
    @LayoutRes
    private val layoutId: Int
) : Fragment(), CoroutineScope by MainScope() {

    lateinit var binding: T

    var isNavigationViewInit = false

    var rootview: View? = null

    /** The activity this fragment is attached to. */
    val hostActivity get() = requireActivity()


    /**
     * Anything the block itself throws, cancellation included since Throwable is caught, goes to
     * handlingExceptions instead of propagating.
     */
    private suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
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
     * Inflates without attaching to the container, as onCreateView requires, and sets this
     * fragment as lifecycle owner so LiveData bound in the layout updates.
     */
    fun <T : ViewDataBinding> binding(
        inflater: LayoutInflater,
        @LayoutRes layoutId: Int,
        container: ViewGroup?,
    ): T {
        val binding = DataBindingUtil.inflate<T>(inflater, layoutId, container, false)
        binding.lifecycleOwner = this
        return binding
    }

    fun goBack() {
        try {
            // If this fragment has no NavController, findNavController throws and the host
            // activity is finished instead.
            findNavController().popBackStack()
        } catch (e1: Exception) {
            requireActivity().finish()
        }
    }

    /**
     * Switches to the main thread so the toasts can be shown even when called from an IO
     * coroutine.
     */
    suspend fun handlingExceptions(e: Throwable) = withContext(Dispatchers.Main) {
        when (e) {
            is CancellationException -> {
                ToastUtils.show(getString(R.string.network_common_toast_request_error))
            }

            is SocketTimeoutException -> {
                //超时的可以不管
            }

            is JsonParseException -> {
                //服务端返回了json数据，但是格式错误
                ToastUtils.show(getString(R.string.network_common_toast_data_error))
            }

            else -> {
                Log.e("Linkstarry", e.toString())
            }
        }
    }


    /**
     * 启动子线程执行任务
     */
    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        // Overrides MainScope's main dispatcher for this coroutine only.
        launch(Dispatchers.IO) {
            tryCatch(block) {}
        }
    }

    /**
     * 回到主线程执行任务
     */
    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // Runs on MainScope's default main dispatcher.
        launch {
            tryCatch(block) {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates only on the first call, and later calls return the cached root, so binding
        // stays the same instance.
        if (rootview == null) {
            binding = binding(inflater, layoutId, container)
            rootview = binding.root
        }
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs each time the cached view is shown again, so this flag keeps the
        // setup calls to once per instance while startObserve runs every time.
        if (!isNavigationViewInit) {
            binding.lifecycleOwner = this
            initViews()
            initData()
            initListeners()
            super.onViewCreated(view, savedInstanceState)
            isNavigationViewInit = true
        }
        startObserve()
    }

    // The instance may be shown again after this, so only its running coroutines are cancelled.
    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancelChildren()
    }

    /**
     * 初始化视图
     */
    abstract fun initViews()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 监听
     */
    abstract fun initListeners()


    abstract fun startObserve()
}
