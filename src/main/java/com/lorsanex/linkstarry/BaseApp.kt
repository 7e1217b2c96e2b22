/*
 * Sets up the application. onCreate stores the context and the saved language tag in companion
 * fields, starts Koin with appModule, and then initializes Fresco. onTerminate stops Koin, so a
 * later startKoin does not find an instance already running.
 */
package com.lorsanex.linkstarry

import android.app.Application
import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.lorsanex.linkstarry.interceptor.appModule
import com.lorsanex.linkstarry.utils.CommonUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The Application. CONTEXT is set first in onCreate, before anything builds a service or reads
 * the cache.
 */
class BaseApp : Application() {

    companion object {
        /**
         * The application context. Exposed to Java as the static field BaseApp.CONTEXT.
         */
        lateinit var CONTEXT: Context

        /**
         * Language tag such as "en-US", from the saved locale or the system one; CommonUtils tests
         * it with contains("zh").
         */
        @JvmField
        var languageTag: String = ""
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        languageTag = CommonUtils.getSavedLocale()
        // Koin must be running before any injected dependency is resolved, and it can be started
        // only once until stopKoin is called.
        startKoin {
            androidContext(this@BaseApp)
            modules(appModule)
        }
        // Fresco must be initialized before any Drawee view is inflated or any image is requested
        // through it.
        Fresco.initialize(this)
    }

    /** Called only in emulated processes (Robolectric ends each test with it): Koin starts anew with the next app. */
    override fun onTerminate() {
        super.onTerminate()
        stopKoin()
    }
}
