package com.lorsanex.linkstarry.net

/**
 * A lambda, so getService runs again on each invocation; nothing is cached here.
 */
internal val serviceFactory = { ApiRetrofitClient.getService(ApiService::class.java, "https://app.service.example/") }
