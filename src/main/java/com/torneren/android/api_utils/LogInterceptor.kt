/*
 * An OkHttp interceptor that writes one line before each request and one after it, timed with the
 * monotonic nanoTime clock. A failed call is logged as a warning and the same IOException is
 * rethrown, so callers still see it.
 */
package com.torneren.android.api_utils

import com.hearst.android.hub.LOG_TAG

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

/** Logs each request, its response status and duration, or its failure, through Timber. */
class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Timber.tag(LOG_TAG).d("--> ${request.method} ${request.url}")
        val startNanos = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            Timber.tag(LOG_TAG).w(e, "<-- HTTP FAILED ${request.method} ${request.url}")
            throw e
        }
        // Integer division floors, e.g. 2_499_999 ns gives 2 ms.
        val tookMs = (System.nanoTime() - startNanos) / NANOS_PER_MILLI
        Timber.tag(LOG_TAG).d("<-- ${response.code} ${response.message} ${request.url} (${tookMs}ms)")
        return response
    }

    companion object {
        private const val NANOS_PER_MILLI = 1_000_000L
    }
}
