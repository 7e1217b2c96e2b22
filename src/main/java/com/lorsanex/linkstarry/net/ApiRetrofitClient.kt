/*
 * Supplies a lazily built ApiService and, through handleBuilder, configures its OkHttp client with
 * a 10 MiB disk cache, persisted cookies and two interceptors. The application interceptor sets
 * each request's cache policy by connectivity before the cache is consulted. The network
 * interceptor adds language and user headers and marks responses fresh for 60 seconds. The offline
 * branch later serves those stored responses.
 */
package com.lorsanex.linkstarry.net

import android.text.TextUtils
import android.util.Log
import com.lorsanex.linkstarry.BaseApp
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.utils.NetworkUtils
import com.lorsanex.linkstarry.utils.PreferenceUtils
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object ApiRetrofitClient : BaseRetrofitClient() {

    /**
     * Nothing is built until the first access to service, which passes the interface and base URL
     * to getService.
     */
    val service: ApiService by lazy { getService(ApiService::class.java, "https://service.example/") }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        val cacheFile = File(BaseApp.CONTEXT.cacheDir, "responses")
        // 1024 * 1024 * 10 = 10,485,760 bytes; OkHttp evicts least recently used entries beyond
        // this size.
        val cache = Cache(cacheFile, 1024 * 1024 * 10)//10M
        builder.cache(cache)
            .cookieJar(cookieJar)
            .addInterceptor(CacheInterceptor())
            .addNetworkInterceptor(CacheNetworkInterceptor())
    }

    /**
     * Cookies are kept in memory by SetCookieCache and written through SharedPreferences, so they
     * outlive the process.
     */
    private val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(BaseApp.CONTEXT)
        )
    }

    class CacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // With the 60-second max-age stamped by the network interceptor, an online request can
            // be answered from a cached response up to 61 seconds old without any network call.
            request =
                if (NetworkUtils.isNetworkConnected(BaseApp.CONTEXT)) { //有网络时 允许使用过期不超过1秒的缓存
                    request.newBuilder()
                        .cacheControl(
                            CacheControl.Builder()
                                .maxStale(1, TimeUnit.SECONDS)
                                .build()
                        )
                        .build()
                } else { //无网络时，设置超时为1个月
                    // Offline: onlyIfCached forbids the network, so a missing entry yields
                    // OkHttp's 504 response; entries stale by more than 30 days are refused.
                    request.newBuilder()
                        .cacheControl(
                            CacheControl.Builder()
                                .onlyIfCached()
                                .maxStale(30, TimeUnit.DAYS)
                                .build()
                        )
                        .build()
                }
            return chain
                .proceed(request)
                .newBuilder()
                .build()
        }
    }


    /**
     * As a network interceptor this runs only when a request actually goes to the network, never
     * for cache hits.
     */
    class CacheNetworkInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // Connection: close makes each network request use a fresh connection instead of
            // reusing one.
            builder.addHeader("Connection", "close")
            //设置语言
            val lan: String = PreferenceUtils.getString(BaseApp.CONTEXT, "locale_language")
            val country: String = PreferenceUtils.getString(BaseApp.CONTEXT, "locale_country")
            // Both stored parts must be non-empty. For example, "zh" and "CN" send language:
            // zh-CN; if either is empty, the tag from CommonUtils.getLocaleTag() is sent instead.
            if (!TextUtils.isEmpty(lan) && !TextUtils.isEmpty(country)) {
                builder.addHeader("language", "$lan-$country")
                Log.i("RequestLog","language:$lan-$country")
            } else {
                builder.addHeader("language", CommonUtils.getLocaleTag())
                Log.i("RequestLog","language_default:${CommonUtils.getLocaleTag()}")
            }
            val userInfo = CacheUtils.getInstance().getObject(
                "userInfo",
                UserInfo::class.java
            )
            if (userInfo!= null) {
                Log.i("RequestLog","userId:${userInfo.userId}")
                // Once a UserInfo is cached, userId and token must both be non-null, because !!
                // throws NullPointerException and aborts the request.
                builder.addHeader("userId",userInfo.userId!!)
                    .addHeader("token",userInfo.token!!)
            }
            val originalResponse: Response = chain.proceed(builder.build())
            return originalResponse.newBuilder()
                .removeHeader("Pragma")
                .addHeader("Cache-Control", "max-age=60")
                .build()
        }
    }

}
