/*
 * Wraps the outcome of a call in one of three forms: Success with its data, Error with an
 * exception, or ErrorCode with the server code as well. Because T is out, Error and ErrorCode,
 * typed Nothing, can stand for any ResultData<T>.
 */
package com.lorsanex.linkstarry.net

/**
 * Not sealed on purpose: callers match only Success and Error in a `when` without else, which a
 * sealed class would reject. ErrorCode is not an Error, so a check for Error does not catch it.
 */
abstract class ResultData<out T> {

    /** data is null when the server sends "data": null, as most add/delete answers do. */
    data class Success<out T>(val data: T?) : ResultData<T>()

    data class Error(val exception: Exception) : ResultData<Nothing>()

    /** Keeps the server code for the codes callers branch on (3314, 5004, 5052, ...). */
    data class ErrorCode(val code: String, val exception: Exception) : ResultData<Nothing>()
}
