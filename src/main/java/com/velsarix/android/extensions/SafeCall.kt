/*
 * Turns a thrown Exception into a logged warning and a null result.
 */
package com.velsarix.android.extensions

import com.velsarix.android.LogHolder

object SafeCall {
    /** Runs the block; an exception is logged and turns into null. */
    fun <T> safely(block: () -> T): T? =
        try {
            block()
        } catch (exception: Exception) {
            LogHolder.log.warn(exception.toString())
            // A block that returns null cannot be told apart from one that failed.
            null
        }
}
