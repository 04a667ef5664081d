/*
 * Builds one event map per tracked action and posts it as JSON without waiting. The session
 * settings are copied with toMap at the call, so later changes do not alter an event already
 * built.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

/**
 * Sends each tracked event to the push platform: its action, the anonymous id, the session's
 * settings as they are now, and its data (null when it has none).
 */
internal class EventManager(
    private val api: PNApi,
    private val settings: PNSettingsManager,
    private val sessionManager: SessionManager,
) {
    fun track(action: PNTrackedEventAction, data: Map<String, Any?>?) {
        val event = mapOf(
            "action" to action.name.lowercase(),
            "anonymous_id" to settings.anonymousId(),
            "session" to sessionManager.session.settings.toMap(),
            "data" to data,
        )
        api.post(EVENTS_PATH, PNApi.toJson(event).toString())
    }

    companion object {
        private const val EVENTS_PATH = "events"
    }
}
