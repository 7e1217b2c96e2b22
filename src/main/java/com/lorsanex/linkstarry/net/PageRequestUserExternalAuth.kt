/*
 * Passes an AuthUser response through executeResponse and returns its ResultData with no extra
 * handling.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.AuthUser

suspend fun PageRequest.userExternalAuth(response: ApiResponse<AuthUser>): ResultData<AuthUser> {
    return executeResponse(response)
}
