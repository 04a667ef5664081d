/*
 * Turns a Retrofit call's outcome into an Either so callers branch instead of catching.
 */
package com.torneren.android.api_utils

import com.hearst.android.hub.Either

import kotlin.coroutines.cancellation.CancellationException

import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs a Retrofit call and never throws for its failures: a 2xx response with a body gives
 * Right(body); any other status, or a missing body, gives Left(HttpException); an exception from
 * [block] gives Left(exception). Only cancellation is rethrown, so coroutines still stop.
 */
suspend fun <T> safeApiCall(block: suspend () -> Response<T>): Either<Throwable, T> = try {
    val response = block()
    val body = response.body()
    // A 2xx response with a null body, such as a 204, still counts as a failure.
    if (response.isSuccessful && body != null) Either.Right(body) else Either.Left(HttpException(response))
} catch (e: CancellationException) {
    // Caught before Exception, because CancellationException is itself an Exception and would
    // otherwise become a Left.
    throw e
} catch (e: Exception) {
    Either.Left(e)
}
