/*
 * Turns each trigger and each interaction into one event through the shared EventManager, which
 * posts it asynchronously. Nothing is checked or stored here, so repeated triggers are each sent.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.EventManager
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNAppMessageInteraction

/**
 * Reports app-message triggers and interactions to the push platform, where the app's message
 * campaigns are matched against them.
 */
internal class AppMessageController(private val eventManager: EventManager) {
    /**
     * For example, trigger("screen", "home") sends data {condition: screen, value: home} under
     * app_message_trigger.
     */
    fun trigger(condition: String, value: String) {
        eventManager.track(PNTrackedEventAction.APP_MESSAGE_TRIGGER, mapOf("condition" to condition, "value" to value))
    }

    fun process(interaction: PNAppMessageInteraction) {
        eventManager.track(
            PNTrackedEventAction.APP_MESSAGE_INTERACTION,
            mapOf("message_id" to interaction.messageId, "action" to interaction.action),
        )
    }
}
