/*
 * Holds the single SDK instance and wires its parts when it is built; the settings, the event
 * sender, the config loader and both controllers share one PNApi and one EventManager. configure
 * builds the instance under a lock, starts it, then runs the calls queued before configuration, in
 * order. Public calls pass through gates that either queue them, drop them while the SDK is
 * disabled, or fetch the config first. Subscribing asks the system for permission, then fetches a
 * push token and records it.
 */
package com.velsarix.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Build
import com.velsarix.android.appmessages.AppMessageController
import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.extensions.SafeCall
import com.velsarix.android.liveactivities.LiveActivityController
import com.velsarix.android.models.PNApplicationConfig
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The push SDK, configured once with the application context: its stored settings, session,
 * events and app config on the push platform, and the app-message and live-activity
 * controllers. The public calls reach it through the `executeWhenConfigured…` gates.
 */
class PushSDK private constructor(
    val applicationContext: Context,
    val platformCallbacks: PNPushSDKPlatformCallback?,
    apiBaseUrl: String,
) {
    internal val settings = PNSettingsManager.getInstance(applicationContext)
    internal val sessionManager = SessionManager()
    /**
     * The package name serves as the appId, so every request goes under apps/<packageName>.
     */
    private val api = PNApi(apiBaseUrl, applicationContext.packageName)
    /**
     * EventManager shares these settings and this session, so each event carries the anonymous id
     * and session values current when it is tracked.
     */
    internal val eventManager = EventManager(api, settings, sessionManager)
    internal val applicationConfigProvider = ApplicationConfigProvider(api)
    internal val appMessageController: AppMessageController? = AppMessageController(eventManager)
    internal val liveActivityController = LiveActivityController(applicationContext, eventManager)

    /** True once the app config has loaded. */
    @Volatile
    internal var isLoaded = false

    /** Starts from the stored settings: off once the user asked for deletion or after an exit. */
    @Volatile
    internal var isEnabled = settings.isEnabled() && !settings.isDeleted()

    /**
     * For example, a stored deletion flag gives UDR from the start, so gated calls log UDR as
     * their reason.
     */
    @Volatile
    internal var disabledReason: PNExitReason? = if (settings.isDeleted()) PNExitReason.UDR else null

    /**
     * The anonymous id is stored first, so the blocks that configure runs afterwards already carry
     * it. Lifecycle callbacks are registered even when the SDK is disabled, but the config load is
     * skipped.
     */
    private fun start() {
        if (settings.anonymousId() == null) {
            settings.preferences[PNSettingsKey.ANONYMOUS_ID.key] = UUID.randomUUID().toString()
        }
        ActivityLifecycleHelper.registerLifecycleCallbacks(this)
        if (isEnabled) {
            // Both callbacks run on PNApi's thread. A failure is only logged and leaves isLoaded
            // false.
            applicationConfigProvider.load(::handleSDKAppConfigInitialLoadCompleted, ::handleSDKLoadFailureWithError)
        }
    }

    /**
     * Stops the SDK for the reason. A deletion keeps the stored enabled flag, so that reverting it
     * restores the SDK; a refused permission stores it off.
     */
    internal fun handleExitWithReason(reason: PNExitReason) {
        LogHolder.log.warn("[${SdkLogTag.tag}] SDK disabled: $reason")
        disabledReason = reason
        isEnabled = false
        // For example, PERMISSIONS_DENIED writes enabled=false, so the next start also begins
        // disabled. Only a later successful subscribe writes it back to true.
        if (reason != PNExitReason.UDR) settings.preferences[PNSettingsKey.ENABLED.key] = false
    }

    internal fun handleSDKAppConfigInitialLoadCompleted(config: PNApplicationConfig) {
        LogHolder.log.verbose("[${SdkLogTag.tag}] Application Config loaded, flags: ${config.flags}")
        isLoaded = true
    }

    internal fun handleSDKLoadFailureWithError(error: Throwable) {
        LogHolder.log.error("[${SdkLogTag.tag}] Unable to load Application Config: $error")
    }

    /**
     * With the permission held the user is subscribed at once; otherwise the system asks, and the
     * answer is read when the activity resumes after its dialog.
     */
    private fun promptForPermission(activity: Activity, completion: (Boolean, Boolean, String?) -> Unit) {
        if (hasNotificationPermission()) {
            subscribe(completion)
            return
        }
        // The key lets the listener remove itself from the shared map when it runs, so it does not
        // stay registered.
        val actionId = PNHelpers.generateRandomString()
        ActivityTracker.pendingActions[actionId] = PendingActivityListener { resumed ->
            ActivityTracker.pendingActions.remove(actionId)
            // The permission is checked again when the listener runs, so the outcome is whatever
            // the system holds at that moment.
            if (hasNotificationPermission()) subscribe(completion) else handlePermissionDenied(resumed, completion)
        }
        activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_REQUEST_CODE)
    }

    /**
     * TIRAMISU is API 33. Before it POST_NOTIFICATIONS is not a runtime permission, so older
     * versions count as granted and no dialog is requested.
     */
    private fun hasNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            applicationContext.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    /** A denial the system will not ask about again blocks further prompts. */
    private fun handlePermissionDenied(activity: Activity, completion: (Boolean, Boolean, String?) -> Unit) {
        settings.preferences[PNSettingsKey.SUBSCRIBER_STATUS.key] = PNSubscriberStatus.DENIED.name
        if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            settings.preferences.setBoolean(PNSettingsKey.PROMPT_BLOCKED.key, true)
        }
        // The exit stores enabled=false before completion runs, so the callback already sees a
        // disabled SDK.
        handleExitWithReason(PNExitReason.PERMISSIONS_DENIED)
        completion(false, false, null)
    }

    /**
     * Gets an FCM token and reports the subscription to the platform. Without Firebase Messaging
     * (or Google Play services) the token request fails and the user stays unsubscribed.
     */
    private fun subscribe(completion: (Boolean, Boolean, String?) -> Unit) {
        // A failed token task reports through both of PNHelpers' listeners: only the first counts.
        val answered = AtomicBoolean(false)
        // PNHelpers calls this when the token arrives or fails. It is also called directly below
        // when no request could be made.
        val onToken: (String?, Exception?) -> Unit = onToken@{ token, error ->
            if (!answered.compareAndSet(false, true)) return@onToken
            if (token == null) {
                LogHolder.log.warn("[${SdkLogTag.tag}] Unable to get a push token: $error")
                // granted stays true because the permission was given and only the token failed.
                // For example, completion gets (true, false, the error's message), or null when
                // there is no message.
                completion(true, false, error?.message)
            } else {
                settings.preferences[PNSettingsKey.TOKEN.key] = token
                settings.preferences[PNSettingsKey.SUBSCRIBER_STATUS.key] = PNSubscriberStatus.SUBSCRIBED.name
                settings.preferences.setBoolean(PNSettingsKey.ENABLED.key, true)
                // A pending deletion stays in force: the token and status are stored, but in
                // memory the SDK stays disabled with reason UDR.
                if (!settings.isDeleted()) {
                    isEnabled = true
                    disabledReason = null
                }
                eventManager.track(PNTrackedEventAction.SUBSCRIBE, mapOf("token" to token))
                completion(true, true, null)
            }
        }
        // Because && short-circuits, no token request is made unless isFirebaseMessagingSafe
        // returns true. A normal return from SafeCall counts as requested; a thrown exception
        // becomes null and counts as not requested.
        val requested = PNHelpers.isFirebaseMessagingSafe() && SafeCall.safely { PNHelpers.requestFcmToken(onToken) } != null
        // Reports through the same onToken path, so completion runs once with granted=true and
        // subscribed=false.
        if (!requested) onToken(null, IllegalStateException("Firebase Messaging is not available"))
    }

    companion object {
        private const val API_BASE_URL_RESOURCE = "velsarix_api_base_url"
        private const val PERMISSION_REQUEST_CODE = 7301

        /**
         * Written only inside synchronized(this) in configure and reset; Volatile lets
         * unsynchronized readers see it.
         */
        @Volatile
        var instanceOrNull: PushSDK? = null
            private set

        /** Set by a host platform bridge; its activity is preferred to the tracked one. */
        var pnPushSDKPlatformCallback: PNPushSDKPlatformCallback? = null

        val PushNotifications: PushNotifications = PushNotificationsImpl()

        /** The user's profile on the platform: ids, profile values, page views and deletion. */
        val UserProfile: UserProfile = UserProfileService()

        /**
         * Guarded by synchronized(this) on the companion. Blocks wait here until configure runs
         * them.
         */
        private val pendingBlocks = mutableListOf<(PushSDK) -> Unit>()

        /**
         * Configures the SDK once; later calls do nothing. The platform's base URL comes from the
         * host app's string resource `velsarix_api_base_url` unless given. Blocks queued before
         * now run here, in order.
         */
        fun configure(
            context: Context,
            platformCallbacks: PNPushSDKPlatformCallback? = null,
            apiBaseUrl: String = context.getString(
                context.resources.getIdentifier(API_BASE_URL_RESOURCE, "string", context.packageName),
            ),
        ) {
            // Default arguments are evaluated before this line. If the base URL resource is
            // missing, getIdentifier gives 0 and getString throws, so no instance is created. The
            // lock covers only the check and the assignment, so racing configure calls build at
            // most one PushSDK. The return inside the inline synchronized block leaves configure
            // itself.
            val sdk = synchronized(this) {
                if (instanceOrNull != null) return
                PushSDK(context.applicationContext, platformCallbacks, apiBaseUrl).also { instanceOrNull = it }
            }
            // start runs outside the lock and before the queue is drained.
            sdk.start()
            // The queue is copied and cleared under the lock, and the copy runs outside it, so the
            // blocks run without holding the lock. A block gated after this snapshot runs at once,
            // because instanceOrNull is already set.
            val queued = synchronized(this) { pendingBlocks.toList().also { pendingBlocks.clear() } }
            queued.forEach { it(sdk) }
        }

        /**
         * Called when the user opens one of the SDK's notifications: the host app's platform
         * callbacks get its deep link.
         */
        fun notificationOpened(uri: Uri?) {
            executeWhenConfigured { sdk ->
                val handled = sdk.platformCallbacks?.onNotificationOpened(uri) ?: false
                LogHolder.log.verbose("[${SdkLogTag.tag}] Notification opened: $uri, handled by the app: $handled")
            }
        }

        /** Runs the block now if configured, else queues it until [configure]. */
        internal fun executeWhenConfigured(block: (PushSDK) -> Unit) {
            // The check and the enqueue share one lock with configure's drain, so each block is
            // either queued before the drain or sees the instance, and none is lost. Blocks run on
            // the caller's thread, outside the lock.
            val sdk = synchronized(this) {
                instanceOrNull.also { if (it == null) pendingBlocks.add(block) }
            } ?: return
            block(sdk)
        }

        /** As [executeWhenConfigured]; while the SDK is disabled the block is dropped. */
        internal fun executeWhenConfiguredIfEnabled(block: (PushSDK) -> Unit) {
            executeWhenConfigured { sdk ->
                if (sdk.isEnabled) {
                    block(sdk)
                } else {
                    LogHolder.log.warn("[${SdkLogTag.tag}] SDK is disabled (${sdk.disabledReason}); the call is ignored")
                }
            }
        }

        /** As [executeWhenConfiguredIfEnabled], with the app config loaded for the call. */
        internal fun executeWhenConfiguredIfEnabledWithConfig(block: (PushSDK, PNApplicationConfig) -> Unit) {
            // The config is fetched afresh for each call, and the block runs on PNApi's thread. If
            // the load fails the block never runs; only the error is logged.
            executeWhenConfiguredIfEnabled { sdk ->
                sdk.applicationConfigProvider.load(
                    onSuccess = { config -> block(sdk, config) },
                    onError = sdk::handleSDKLoadFailureWithError,
                )
            }
        }

        /** Shows the permission prompt on the next available activity. */
        internal fun showNativeNotificationPermissionPrompt(completion: (Boolean, Boolean, String?) -> Unit) {
            // This call is not gated on isEnabled, so the prompt can appear while the SDK is
            // disabled. A successful subscribe then re-enables the SDK unless a deletion is
            // stored.
            executeWhenConfigured { sdk ->
                ActivityLifecycleHelper.runOnNextActivity { activity -> sdk.promptForPermission(activity, completion) }
            }
        }

        /** Forgets the configured SDK, its queue and the activity tracker (tests start afresh). */
        internal fun reset() {
            // Uses the same lock as configure, so a later configure builds a new instance. The
            // ActivityTracker state is cleared outside the lock.
            synchronized(this) {
                instanceOrNull = null
                pendingBlocks.clear()
            }
            ActivityTracker.instance = null
            ActivityTracker.pendingActions.clear()
            ActivityTracker.listeners.clear()
        }
    }
}
