/*
 * One suspending action, so callers must run it inside a coroutine.
 */
package com.torneren.android.app.domain

/**
 * Refreshes the user's opt-out-of-sale status through the legacy OneTrust path.
 */
interface CCPAConsentUpdater {
    suspend fun execute()
}
