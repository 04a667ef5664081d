package com.velsarix.android.models

/**
 * The values a live activity shows, sent with its events.
 */
data class ContentState(val values: Map<String, Any?>)
