package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.utils.CacheUtils
import kotlinx.coroutines.CoroutineScope

// Caches the logged-in user's info under "userInfo".
suspend fun CoroutineScope.storeUserInfo(response: ApiResponse<UserInfo>) {
    // Stores response.data exactly as given, with no null or status check here.
    CacheUtils.getInstance().putObject("userInfo", response.data)
}
