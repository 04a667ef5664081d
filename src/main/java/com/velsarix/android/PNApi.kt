/*
 * Sends GET and POST requests for one app over a single OkHttpClient. Every call is queued on one
 * daemon thread, so requests run strictly one after another. get hands the body or an error to its
 * callbacks; post only logs failures. toJson turns plain Kotlin values into kotlinx JSON for
 * request bodies.
 */
package com.velsarix.android

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.Executors

/**
 * The push platform's API for one app: `<base>/apps/<appId>/<path>`. Calls run one at a time on
 * a background thread, in the order they were made, and their callbacks run there too.
 */
internal class PNApi(baseUrl: String, appId: String) {
    /**
     * Built once. The appId is added as a single path segment, so a package name keeps its dots in
     * one segment. A malformed base URL makes toHttpUrl throw during construction.
     */
    private val appUrl: HttpUrl = baseUrl.toHttpUrl().newBuilder().addPathSegment("apps").addPathSegment(appId).build()
    private val client = OkHttpClient()
    /**
     * Being a daemon, the thread never keeps the process alive. Having only one thread is what
     * keeps calls in order.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "velsarix-api").apply { isDaemon = true } }

    fun get(path: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        send(Request.Builder().url(url(path)).build(), onSuccess, onError)
    }

    /** Posts a JSON body; a failure is logged and the body is dropped. */
    fun post(path: String, json: String) {
        val request = Request.Builder().url(url(path)).post(json.toRequestBody(JSON_MEDIA_TYPE)).build()
        send(request, {}, { LogHolder.log.warn("[${SdkLogTag.tag}] Unable to send to ${request.url}: $it") })
    }

    /**
     * addPathSegments splits on slashes, so a path such as "a/b" adds two segments under the app
     * URL.
     */
    private fun url(path: String): HttpUrl = appUrl.newBuilder().addPathSegments(path).build()

    /**
     * A non-2xx status becomes an IOException, so it reaches onError the same way a network
     * failure does. use closes the response before either callback runs. Exceptions other than
     * IOException are not caught here.
     */
    private fun send(request: Request, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        executor.execute {
            val body = try {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${request.url}")
                    response.body?.string().orEmpty()
                }
            } catch (exception: IOException) {
                onError(exception)
                return@execute
            }
            onSuccess(body)
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /** Maps, lists, strings, numbers, booleans and kotlinx JSON values to JSON; others as strings. */
        fun toJson(value: Any?): JsonElement =
            when (value) {
                null -> JsonNull
                is JsonElement -> value
                is Boolean -> JsonPrimitive(value)
                is Number -> JsonPrimitive(value)
                is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
                is Iterable<*> -> JsonArray(value.map(::toJson))
                else -> JsonPrimitive(value.toString())
            }
    }
}
