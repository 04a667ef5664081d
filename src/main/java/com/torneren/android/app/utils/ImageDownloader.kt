/*
 * Fetches an image with a blocking OkHttp call on a client shared by all instances, then decodes
 * the body with BitmapFactory. Every failure, whether an HTTP error, an exception or a body that
 * is not an image, ends as null; the first two are logged.
 */
package com.torneren.android.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Downloads images. Blocking: call it off the main thread.
 */
class ImageDownloader {

    /**
     * The image at [url] decoded to a bitmap; null when the download fails, the server answers
     * with an error or the body is no image.
     */
    fun getAsBitmap(url: String): Bitmap? = try {
        // use closes the response on every path, which returns its connection to the shared pool.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                // Timber.tag applies only to the next log call, so it must come right before w.
                Timber.tag(LOG_TAG)
                Timber.w("Image download failed with HTTP ${response.code}: $url")
                null
            } else {
                // decodeStream gives null for bytes that are no image, and that null is returned
                // as is.
                response.body?.byteStream()?.use { BitmapFactory.decodeStream(it) }
            }
        }
    } catch (e: Exception) {
        // Catches any Exception, e.g. IllegalArgumentException from Request.Builder for a
        // malformed URL or IOException from execute.
        Timber.tag(LOG_TAG)
        Timber.w(e, "Image download failed: $url")
        null
    }

    companion object {
        /** One client for all downloaders, so they share its connection pool. */
        private val client = OkHttpClient()
    }
}
