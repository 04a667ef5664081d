/*
 * Answers subscription queries from the PushSDK instance and its settings. Pause, resume and the
 * permission prompt run through PushSDK.executeWhenConfigured. Pausing and resuming form a soft
 * unsubscribe: each toggles the SOFT_UNSUBSCRIBE_STATUS boolean preference and tracks an event,
 * and both run only for a subscribed user. The query methods return null when no SDK instance
 * exists and treat a missing preference as false.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.enums.PNTrackedEventAction

internal class PushNotificationsImpl : PushNotifications {

    /**
     * Checks run in order and the first match returns false. The result is true only when the SDK
     * is loaded and enabled, the prompt is not blocked, the user is neither subscribed, denied nor
     * dismissed, and notifications are not paused.
     */
    override fun isEligibleToPrompt(): Boolean? {
        val sdk = PushSDK.instanceOrNull ?: return null
        return when {
            !sdk.isLoaded -> false
            !sdk.isEnabled -> false
            sdk.settings.isPromptBlocked() -> false
            sdk.settings.isSubscribed() -> false
            sdk.settings.subscriberStatus() == PNSubscriberStatus.DENIED -> false
            sdk.settings.subscriberStatus() == PNSubscriberStatus.DISMISSED -> false
            sdk.settings.preferences.sharedPreferences.getBoolean(
                PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key,
                false,
            ) -> false
            else -> true
        }
    }

    /**
     * Reads the same soft-unsubscribe preference that pause and resume write, defaulting to false
     * when it was never set.
     */
    override fun isPaused(): Boolean? {
        val sdk = PushSDK.instanceOrNull ?: return null
        val manager = sdk.settings ?: return null
        val preferences = manager.preferences
        val key = PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key
        return preferences.sharedPreferences.getBoolean(key, false)
    }

    override fun isSubscribed(): Boolean? {
        val sdk = PushSDK.instanceOrNull ?: return null
        val manager = sdk.settings ?: return null
        return manager.isSubscribed()
    }

    /**
     * Goes through executeWhenSubscribed, so an unsubscribed user only gets a warning log and no
     * state change.
     */
    override fun pause() {
        executeWhenSubscribed(::softUnsubscribe)
    }

    override fun resume() {
        executeWhenSubscribed(::softResubscribe)
    }

    override fun showPermissionPrompt(completion: (Boolean, Boolean, String?) -> Unit) {
        PushSDK.executeWhenConfigured { sdk ->
            showNativePrompt(completion, sdk)
        }
    }

    companion object {
        /**
         * Ends a soft unsubscription.
         */

        private fun softResubscribe(sdk: PushSDK) {
            // Returning early when not paused makes resume idempotent and keeps a second
            // SOFT_RESUBSCRIBE event from being tracked.
            if (!sdk.settings.preferences.sharedPreferences.getBoolean(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)) {
                LogHolder.log.info("The user is not in a soft unsubscribe status.")
                return
            }
            LogHolder.log.info("The user's notifications have been resumed.")
            // Track resubscribe event.
            sdk.eventManager.track(PNTrackedEventAction.SOFT_RESUBSCRIBE, null)
            // Clear soft unsubscription preference.
            sdk.settings.preferences.setBoolean(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)
        }

        /**
         * Performs a soft unsubscription.
         */
        private fun softUnsubscribe(sdk: PushSDK) {
            // When the user is already paused, no second SOFT_UNSUBSCRIBE event is tracked and the
            // preference is not rewritten.
            if (sdk.settings.preferences.sharedPreferences.getBoolean(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)) {
                LogHolder.log.info("The user is already in soft unsubscribe status.")
                return
            }
            LogHolder.log.info("The user's notifications have been paused.")
            // Track unsubscribe event.
            sdk.eventManager.track(PNTrackedEventAction.SOFT_UNSUBSCRIBE, null)
            // Set soft unsubscription status.
            sdk.settings.preferences.setBoolean(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, true)
        }

        /**
         * Invoke a block of code only if the user is subscribed.
         * @param block The block of code.
         */
        private fun executeWhenSubscribed(block: (PushSDK) -> Unit) {
            PushSDK.executeWhenConfigured { sdk ->
                invokeIfSubscribed(block, sdk)
            }
        }

        /**
         * Conditionally invoke a block of code.
         * Only perform the operation, if the user is subscribed.
         * @param block  The block of code to operate.
         * @param sdk    The SDK to perform the operations on.
         */
        private fun invokeIfSubscribed(block: (PushSDK) -> Unit, sdk: PushSDK) {
            val manager = sdk.settings
            // Subscription is read when the block is about to run, not when pause or resume was
            // called.
            if (!manager.isSubscribed()) {
                LogHolder.log.warn("User is not currently subscribed and can not use this method.")
                return
            }
            block(sdk)
        }

        /**
         * Show native Android permission prompt.
         */
        private fun showNativePrompt(completion: (Boolean, Boolean, String?) -> Unit, sdk: PushSDK) {
            // Passes the completion straight to the static PushSDK prompt, so its arguments are
            // whatever that prompt supplies.
            PushSDK.showNativeNotificationPermissionPrompt(completion)
        }
    }
}
