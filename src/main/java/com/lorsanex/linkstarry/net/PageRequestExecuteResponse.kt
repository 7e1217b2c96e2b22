/*
 * Maps an ApiResponse to a ResultData inside a coroutine scope, running an optional callback
 * before building the result. Code "0000" gives Success with the data. Other codes give an error
 * wrapping msg in an IOException, and two of them first post a TokenErrorEvent.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.event.TokenErrorEvent
import com.lorsanex.linkstarry.utils.EventBusUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> executeResponseBlock(
        response: ApiResponse<T>,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null,
    ): ResultData<T> =
        coroutineScope {
            if (response.code == "0000") {
                // The callback finishes before Success is built and returned.
                if (successBlock != null) successBlock()
                ResultData.Success<T>(response.data)
            } else {
                // Token expired or invalid
                if (response.code == "0101" || response.code == "0102") {
                    EventBusUtils.post(TokenErrorEvent())
                }
                // Listed codes keep their code in ErrorCode: "5004" gives ErrorCode("5004", …),
                // while "9999" gives a plain Error.
                when (response.code) {
                    "3314", "5004", "5052", "5065", "5066", "5089" -> {
                        if (errorBlock != null) errorBlock()
                        ResultData.ErrorCode(
                            response.code,
                            IOException(response.msg),
                        )
                    }
                    else -> {
                        if (errorBlock != null) errorBlock()
                        ResultData.Error(IOException(response.msg))
                    }
                }
            }
        }
