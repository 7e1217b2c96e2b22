package com.lorsanex.linkstarry

import android.app.Application
import android.content.Context
import com.kingja.loadsir.core.LoadSir
import com.lorsanex.linkstarry.base.loadsir.EmptyCallback
import com.lorsanex.linkstarry.base.loadsir.ErrorCallback
import com.lorsanex.linkstarry.base.loadsir.LoadingCallback
import com.lorsanex.linkstarry.base.loadsir.TimeoutCallback

class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .addCallback(TimeoutCallback())
            .commit()
    }

    companion object {
        @JvmField
        var CONTEXT: Context? = null
    }
}
