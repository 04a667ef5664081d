/*
 * Pairs a completion Runnable with retry bookkeeping: an optional tag, an attempt counter from
 * zero, a fixed 20-second timeout and a limit of four.
 */
package com.velsarix.android

import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal class RetryTask(val completion: Runnable) {
    var tag: String? = null
    var attempts = 0
    val timeout: Duration = 20.seconds

    val retryLimit = 4

    /**
     * Timestamp set when the task is created
     */
    var createdAt: Date = Date()
}
