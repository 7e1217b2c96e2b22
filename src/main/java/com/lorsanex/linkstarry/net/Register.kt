/*
 * Like loginOrRegister, hands the user-info response to PageRequest.executeResponse with a
 * saveUserInfo block.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserInfo

suspend fun register(response:ApiResponse<UserInfo>) = PageRequest.executeResponse(response) { saveUserInfo(
    response
)}
