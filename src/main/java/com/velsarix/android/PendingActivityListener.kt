/*
 * Wraps a callback that receives an activity; calling onActivityAvailable only invokes it.
 */
package com.velsarix.android

import android.app.Activity

/**
 * An action waiting in [ActivityTracker.pendingActions] for the next resumed activity.
 */
internal class PendingActivityListener(private val action: (Activity) -> Unit) {
    fun onActivityAvailable(activity: Activity) {
        action(activity)
    }
}
