/*
 * Base activity whose onCreate pushes the instance onto ActivityStack and then calls initParams,
 * initView and initData in that order. Subclasses can get their binding from bindContentView.
 */
package com.lorsanex.linkstarry.base.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.kingja.loadsir.core.LoadService

abstract class BaseVMActivity:AppCompatActivity(){
    private val mLoadService: LoadService<*>? = null

    // Lazily inflates the layout as the content view and binds it to this lifecycle
    protected inline fun <reified T : ViewDataBinding> bindContentView(@LayoutRes resId: Int): Lazy<T> =
        lazy {
            // Nothing is inflated or set as content until the lazy value is first read, so a
            // subclass must touch its binding, for example in initView, before it uses any bound
            // view.
            val binding: T = DataBindingUtil.setContentView(this, resId)
            binding.lifecycleOwner = this
            return@lazy binding
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.instance.push(this)
        initParams()
        initView()
        initData()
    }

    abstract fun initParams()

    abstract fun initData()

    abstract fun initView()
}
