/*
 * Stores a user-info response's data in the CacheUtils instance under "userInfo"; needs a
 * CoroutineScope receiver.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.utils.CacheUtils
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveUserInfo(response: ApiResponse<UserInfo>){
    CacheUtils.getInstance().putObject("userInfo", response.data)
}
