/*
 * Implements the user profile API on top of the PushSDK singleton. Read-only properties pull
 * values straight from the SDK's settings and return null when no instance exists. Profile writes
 * and page views are wrapped in PushSDK.executeWhenConfiguredIfEnabled and become tracked events
 * of type PROFILE, PROFILE_APPEND, PROFILE_REMOVE or VIEW_PAGE through the event manager. External
 * ID and user deletion calls use executeWhenConfigured instead. Deletion request and revert toggle
 * a persisted UDR status flag together with the SDK's enabled state.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNApplicationConfig
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import java.util.HashMap

internal class UserProfileService : UserProfile {

    /**
     * Like the other property getters here, this yields null rather than failing when
     * PushSDK.instanceOrNull returns null.
     */
    override val anonymousId: String?
        get() {
            return PushSDK.instanceOrNull?.settings?.anonymousId()
        }

    override val externalId: String?
        get() {
            // Read directly from shared preferences under the same EXTERNAL_ID key that
            // saveExternalId writes, giving null when nothing is stored.
            return PushSDK.instanceOrNull?.settings?.let { settingsManager ->
                settingsManager.preferences.sharedPreferences.getString(PNSettingsKey.EXTERNAL_ID.key, null)
            }
        }

    override fun isEligibleToPrompt(): Boolean? {
        return PushSDK.PushNotifications.isEligibleToPrompt()
    }

    override fun isSubscribed(): Boolean? {
        return PushSDK.PushNotifications.isSubscribed()
    }

    override val subscriberStatus: PNSubscriberStatus?
        get() {
            return PushSDK.instanceOrNull?.settings?.subscriberStatus()
        }

    override val token: String?
        get() {
            return PushSDK.instanceOrNull?.settings?.token()
        }

    override val isDeleted: Boolean?
        get() {
            return PushSDK.instanceOrNull?.settings?.isDeleted()
        }

    /**
     * Uses executeWhenConfigured, not the IfEnabled variant used by the profile setters below, as
     * do the deletion request and revert.
     */
    override fun setExternalId(id: String?) {
        PushSDK.executeWhenConfigured { pushSDK ->
            saveExternalId(id, pushSDK)
        }
    }

    /**
     * The single value is wrapped in a one-entry map and sent as a PROFILE event; the map overload
     * sends the caller's map as it is.
     */
    override fun set(key: String, value: Any) {
        PushSDK.executeWhenConfiguredIfEnabled { pushSDK ->
            setProfileValue(key, value, pushSDK)
        }
    }

    override fun set(data: HashMap<String, Any?>) {
        PushSDK.executeWhenConfiguredIfEnabled { pushSDK ->
            setProfileValues(data, pushSDK)
        }
    }

    override fun append(key: String, values: List<Any?>) {
        PushSDK.executeWhenConfiguredIfEnabled { pushSDK ->
            appendProfileValues(key, values, pushSDK)
        }
    }

    override fun remove(key: String, values: List<Any?>) {
        PushSDK.executeWhenConfiguredIfEnabled { pushSDK ->
            removeProfileValues(key, values, pushSDK)
        }
    }

    override fun trackActivity(name: String) {
        trackPageView(name, null)
    }

    override fun trackActivity(name: String, tags: List<Any?>) {
        trackPageView(name, tags)
    }

    override fun requestUserDeletion() {
        PushSDK.executeWhenConfigured { pushSDK ->
            handleUserDeletionRequest(pushSDK)
        }
    }

    override fun revertUserDeletion() {
        PushSDK.executeWhenConfigured { pushSDK ->
            handleUserDeletionRevert(pushSDK)
        }
    }

    companion object {
        private fun saveExternalId(id: String?, pushSDK: PushSDK) {
            val settingsManager = pushSDK.settings
            val key = PNSettingsKey.EXTERNAL_ID.key
            val existingValue = settingsManager.preferences.sharedPreferences.getString(key, null)

            // An event is tracked only on change: with "abc" stored, setting "abc" again does
            // nothing, while setting null stores null and tracks external_id as JsonNull.
            if (id != existingValue) {
                settingsManager.preferences[key] = id
                pushSDK.eventManager.track(
                    PNTrackedEventAction.PROFILE,
                    hashMapOf("external_id" to (id?.let { JsonPrimitive(it) } ?: JsonNull))
                )
            }
        }

        private fun setProfileValue(key: String, value: Any?, pushSDK: PushSDK) {
            pushSDK.eventManager.track(PNTrackedEventAction.PROFILE, hashMapOf(key to value))
        }

        private fun setProfileValues(data: HashMap<String, Any?>, pushSDK: PushSDK) {
            pushSDK.eventManager.track(PNTrackedEventAction.PROFILE, data)
        }

        private fun appendProfileValues(key: String, values: List<Any?>, pushSDK: PushSDK) {
            pushSDK.eventManager.track(PNTrackedEventAction.PROFILE_APPEND, hashMapOf(key to values))
        }

        private fun removeProfileValues(key: String, values: List<Any?>, pushSDK: PushSDK) {
            pushSDK.eventManager.track(PNTrackedEventAction.PROFILE_REMOVE, hashMapOf(key to values))
        }

        private fun trackPageView(pageUrl: String, tags: List<Any?>?) {
            PushSDK.executeWhenConfiguredIfEnabled { pushSDK ->
                sendPageViewEvent(pageUrl, tags, pushSDK)
            }
        }

        private fun sendPageViewEvent(pageUrl: String?, tags: List<Any?>?, pushSDK: PushSDK) {
            val data = hashMapOf<String, Any?>("page_url" to pageUrl)
            // Tags are attached only when non-null and non-empty, so an empty list produces an
            // event with page_url alone.
            if (!tags.isNullOrEmpty()) {
                data["tags"] = tags
            }
            pushSDK.eventManager.track(PNTrackedEventAction.VIEW_PAGE, data)

            // Remember the current screen in the session, or clear it when no usable name was given
            val session = pushSDK.sessionManager.session
            // A blank name such as "  " is still tracked in the event above, but it removes
            // current_screen instead of storing it.
            if (!pageUrl.isNullOrBlank()) {
                session.settings["current_screen"] = pageUrl
            } else {
                session.settings.remove("current_screen")
            }
        }

        private fun handleUserDeletionRequest(pushSDK: PushSDK) {
            val applicationContext = pushSDK.applicationContext
            val eventManager = pushSDK.eventManager
            // The deletion request event is tracked before the deleted check, so a repeated
            // request still sends it.
            eventManager.track(PNTrackedEventAction.USER_DELETION_REQUEST, null)

            val settingsManager = PNSettingsManager.getInstance(applicationContext)
            if (settingsManager.isDeleted()) {
                return
            }

            // On the first request, the UDR flag is persisted before the SDK is disabled and
            // exited with the UDR reason.
            settingsManager.preferences[PNSettingsKey.UDR_STATUS.key] = true
            pushSDK.isEnabled = false
            pushSDK.handleExitWithReason(PNExitReason.UDR)
        }

        private fun handleUserDeletionRevert(pushSDK: PushSDK) {
            val settingsManager = pushSDK.settings
            // Reverting does nothing unless the settings report the user as deleted.
            if (!settingsManager.isDeleted()) {
                return
            }

            settingsManager.preferences[PNSettingsKey.UDR_STATUS.key] = false
            // The enabled state comes from stored settings rather than being forced true. The
            // subscriber status then decides disabledReason: DENIED maps to PERMISSIONS_DENIED,
            // DISMISSED maps to PERMISSIONS_DISMISSED, and any other status clears it.
            pushSDK.isEnabled = settingsManager.isEnabled()

            when (settingsManager.subscriberStatus()) {
                PNSubscriberStatus.DENIED -> pushSDK.disabledReason = PNExitReason.PERMISSIONS_DENIED
                PNSubscriberStatus.DISMISSED -> pushSDK.disabledReason = PNExitReason.PERMISSIONS_DISMISSED
                else -> pushSDK.disabledReason = null
            }

            // Only a re-enabled SDK reloads its application config; success goes to
            // handleSDKAppConfigInitialLoadCompleted and failure goes to
            // handleSDKLoadFailureWithError through the wrappers below.
            if (pushSDK.isEnabled) {
                pushSDK.applicationConfigProvider.load(
                    { onConfigLoaded(pushSDK, it) },
                    { handleSDKLoadFailureWithError(pushSDK, it) }
                )
            }
        }

        private fun onConfigLoaded(pushSDK: PushSDK, config: PNApplicationConfig) {
            pushSDK.handleSDKAppConfigInitialLoadCompleted(config)
        }

        private fun handleSDKLoadFailureWithError(pushSDK: PushSDK, error: Throwable) {
            pushSDK.handleSDKLoadFailureWithError(error)
        }
    }
}
