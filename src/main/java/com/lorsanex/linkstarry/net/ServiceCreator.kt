/*
 * Hands out ApiRetrofitClient services on BuildConfig.BASE_URL, each with a fresh client, with or
 * without retry on connection failure.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.BuildConfig

/**
 * The services PageRequest uses, on BuildConfig.BASE_URL.
 */
object ServiceCreator {

    fun <T> create(serviceClass: Class<T>): T =
        ApiRetrofitClient.getService(serviceClass, BuildConfig.BASE_URL)

    fun <T> createRetry(serviceClass: Class<T>): T =
        ApiRetrofitClient.getServiceRetry(serviceClass, BuildConfig.BASE_URL)
}
