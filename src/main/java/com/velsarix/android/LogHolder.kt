/*
 * Routes all SDK logging through one SdkLogger bound to a single tag. Internals reach it as
 * LogHolder.log and public calls as SDKLogging.logger; each level maps to the matching
 * android.util.Log priority.
 */
package com.velsarix.android

import android.util.Log

/**
 * The SDK's tag in Android's log.
 */
internal object SdkLogTag {
    const val tag = "VelsarixPushSDK"
}

/**
 * Writes the SDK's messages to Android's log under one tag; critical messages go at ASSERT level.
 */
internal class SdkLogger(private val tag: String) {
    fun verbose(message: String) {
        Log.v(tag, message)
    }

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun warn(message: String) {
        Log.w(tag, message)
    }

    fun error(message: String) {
        Log.e(tag, message)
    }

    /**
     * ASSERT is Log's highest priority, above ERROR.
     */
    fun critical(message: String) {
        Log.println(Log.ASSERT, tag, message)
    }
}

/**
 * The logger the SDK's internals write to.
 */
internal object LogHolder {
    val log = SdkLogger(SdkLogTag.tag)
}

/**
 * The logger of the SDK's public calls; it writes where [LogHolder.log] does.
 */
internal object SDKLogging {
    val logger = LogHolder.log
}
