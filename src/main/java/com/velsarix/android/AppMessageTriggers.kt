/*
 * Exposes app message triggering and interaction processing by passing each call as a lambda to
 * PushSDK.executeWhenConfiguredIfEnabledWithConfig, which supplies the SDK instance and its
 * application config. The lambda hands both to a private companion helper. Every helper first
 * checks config.appMessagesEnabled. When that is false it logs an error and returns; otherwise it
 * forwards the work to pushSDK.appMessageController, and a null controller makes the call a no-op.
 */
package com.velsarix.android

import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNApplicationConfig
import java.util.HashMap

class AppMessageTriggers : AppMessages {

    override fun trigger(condition: String, value: String) {
        PushSDK.executeWhenConfiguredIfEnabledWithConfig { pushSDK, config ->
            triggerCondition(condition, value, pushSDK, config)
        }
    }

    override fun trigger(conditions: HashMap<String, String>) {
        PushSDK.executeWhenConfiguredIfEnabledWithConfig { pushSDK, config ->
            triggerConditions(conditions, pushSDK, config)
        }
    }

    override fun _platformBridgeProcessInteraction(interaction: PNAppMessageInteraction) {
        PushSDK.executeWhenConfiguredIfEnabledWithConfig { pushSDK, config ->
            processInteraction(interaction, pushSDK, config)
        }
    }

    companion object {
        private fun triggerCondition(condition: String, value: String, pushSDK: PushSDK, config: PNApplicationConfig) {
            if (!config.appMessagesEnabled) {
                SDKLogging.logger.error("App Messages are not currently enabled for this application")
                return
            }

            val controller = pushSDK.appMessageController
            controller?.trigger(condition, value)
        }

        private fun triggerConditions(conditions: HashMap<String, String>, pushSDK: PushSDK, config: PNApplicationConfig) {
            if (!config.appMessagesEnabled) {
                SDKLogging.logger.error("App Messages are not currently enabled for this application")
                return
            }

            // Each entry becomes a separate trigger call in the map's iteration order, so an empty
            // map triggers nothing; the controller is read again on every pass.
            for ((key, value) in conditions) {
                val controller = pushSDK.appMessageController
                controller?.trigger(key, value)
            }
        }

        private fun processInteraction(interaction: PNAppMessageInteraction, pushSDK: PushSDK, config: PNApplicationConfig) {
            if (!config.appMessagesEnabled) {
                SDKLogging.logger.error("App Messages are not currently enabled for this application")
                return
            }

            val controller = pushSDK.appMessageController
            controller?.process(interaction)
        }
    }
}
