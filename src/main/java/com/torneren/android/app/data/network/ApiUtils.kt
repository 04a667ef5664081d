/*
 * Helpers around ApiResult. executeSafely runs an Api call on a given coroutine context, IO by
 * default, and turns thrown errors into Failure results. getDataOrThrow unwraps a result back into
 * its data or rethrows the failure's error.
 */
package com.torneren.android.app.data.network

import com.hearst.magnumapi.network.ApiResult
import com.hearst.magnumapi.network.Failure
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.exception.ApiException
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

suspend fun <T> Api.executeSafely(
    context: CoroutineContext = Dispatchers.IO,
    block: suspend () -> ApiResult<T>
): ApiResult<T> {
    // Any Throwable from block but a cancellation is logged and returned as a Failure wrapping
    // ApiException instead of being thrown.
    return try {
        withContext(context) { block() }
    } catch (err: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of becoming a Failure.
        throw err
    } catch (err: Throwable) {
        Timber.tag(LOG_TAG)
        Timber.w(err, "Api Error")
        Failure(ApiException(err))
    }
}

fun <T> ApiResult<T>.getDataOrThrow(): T {
    return when (this) {
        is Success<T> -> data
        is Failure -> throw error
    }
}
