/*
 * Builds Retrofit services. client() makes an OkHttp client with 30-second timeouts and the chosen
 * retry flag, and handleBuilder lets the subclass add to that builder before it is built.
 * retrofit() then wraps the client with a Gson converter and the base URL.
 */
package com.lorsanex.linkstarry.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds a new client and service on every call. A run can point every service at another server
 * with the system property api.base.url, which then replaces the base URL given.
 */
abstract class BaseRetrofitClient {

    companion object {
        /**
         * Used in seconds for the connect, read and write timeouts alike.
         */
        private const val TIME_OUT = 30L
    }

    /**
     * Adds the subclass's cache, cookies and interceptors to the builder.
     */
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * Uses a client with retry on connection failure turned off.
     */
    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S =
        retrofit(client(false), baseUrl).create(serviceClass)

    /**
     * The same service, with a client that retries a request after a connection failure.
     */
    fun <S> getServiceRetry(serviceClass: Class<S>, baseUrl: String): S =
        retrofit(client(true), baseUrl).create(serviceClass)

    private fun client(retry: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .retryOnConnectionFailure(retry)
        // Runs after the defaults are set, so a subclass can also change the timeouts or the retry
        // flag.
        handleBuilder(builder)
        return builder.build()
    }

    private fun retrofit(client: OkHttpClient, baseUrl: String): Retrofit {
        // Read on every call. A null or empty property counts as unset, so baseUrl is used.
        val url = System.getProperty("api.base.url")
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(if (url.isNullOrEmpty()) baseUrl else url)
            .build()
    }
}
