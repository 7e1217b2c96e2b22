package com.lorsanex.linkstarry.net

/**
 * Same base URL as serviceFactory; only the getServiceRetry client getter differs.
 */
internal val serviceRetryFactory = { ApiRetrofitClient.getServiceRetry(ApiService::class.java, "https://app.service.example/") }
