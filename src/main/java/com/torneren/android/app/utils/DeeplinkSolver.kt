package com.torneren.android.app.utils

import android.net.Uri

/**
 * Tells the app's own deeplinks from other links.
 */
interface DeeplinkSolver {
    /** True when the app can route [uri] itself. */
    fun isDeeplink(uri: Uri): Boolean
}
