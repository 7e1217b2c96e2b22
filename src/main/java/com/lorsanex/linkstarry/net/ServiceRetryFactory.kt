/*
 * A lambda; each call asks ApiRetrofitClient.getServiceRetry for ApiService at
 * BuildConfig.BASE_URL.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.BuildConfig

internal val serviceRetryFactory = { ApiRetrofitClient.getServiceRetry(ApiService::class.java, BuildConfig.BASE_URL) }
