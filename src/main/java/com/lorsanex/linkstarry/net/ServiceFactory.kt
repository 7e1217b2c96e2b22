/*
 * A lambda; each call asks ApiRetrofitClient.getService for ApiService at BuildConfig.BASE_URL.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.BuildConfig

internal val serviceFactory = { ApiRetrofitClient.getService(ApiService::class.java, BuildConfig.BASE_URL) }
