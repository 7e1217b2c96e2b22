package com.lorsanex.linkstarry.net

import android.util.Log

import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.utils.CacheUtils

import kotlinx.coroutines.CoroutineScope

// Carries the session fields of the cached user over to the fetched user info and caches the result.
internal suspend fun CoroutineScope.updateUserInfo(response: ApiResponse<UserInfo>) {
    CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java).apply {
        // With no cached user, the fetched info is neither merged nor cached.
        this?.let {
            response.data.apply {
                // Session fields come from the cache, overriding whatever the server returned.
                this.userId = it.userId
                this.token = it.token
                this.authUsers = it.authUsers
                this.newUser = it.newUser
                Log.i("TTTT", this.contract ?: "")
                CacheUtils.getInstance().putObject("userInfo", this)
            }
        }
    }
}
