package com.torneren.android.app.feed.views.utilitymap.marker

/**
 * Whether a marker is the selected one or not.
 */
enum class MarkerState {
    /**
     * A marker is always in exactly one of these two states.
     */
    ACTIVE,
    INACTIVE
}
