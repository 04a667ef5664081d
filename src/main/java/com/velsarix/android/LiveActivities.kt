/*
 * Declares the live-activity calls: registering a handler, starting an activity under a handler's
 * name with its content, and removing one or all activities.
 */
package com.velsarix.android

import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityHandler

/**
 * Live activities: handlers registered by name, activities started and removed by id.
 */
interface LiveActivities {
    fun register(handler: PNLiveActivityHandler)

    fun start(activityId: String, handler: String, contentState: ContentState)

    fun remove(activityId: String)

    fun removeAll()
}
