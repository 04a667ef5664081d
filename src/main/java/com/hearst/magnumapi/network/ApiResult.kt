package com.hearst.magnumapi.network

/** Outcome of a content API call: [Success] with its data or [Failure] with the error. */
sealed class ApiResult<out T>

/** A call that returned [data]. */
data class Success<out T>(val data: T) : ApiResult<T>()

/** A call that failed with [error]. */
data class Failure(val error: Throwable) : ApiResult<Nothing>()
