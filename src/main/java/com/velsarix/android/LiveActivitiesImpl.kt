/*
 * Routes Live Activity calls through PushSDK.executeWhenConfiguredIfEnabled, passing closures that
 * receive the PushSDK instance and act on its liveActivityController. Registering stores a handler
 * by name in the controller's handlers map. Starting looks that name up, records the activity id
 * with a LiveActivityRecord, sends a START event and registers the handler's channel. Register and
 * start check the subscription inside the closure, when it runs, and only log when the user is not
 * subscribed.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.liveactivities.LiveActivityRecord
import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityHandler
import com.velsarix.android.models.PNLiveActivityType

class LiveActivitiesImpl {
    companion object : LiveActivities {

        @JvmStatic
        override fun register(handler: PNLiveActivityHandler) {
            // registerPushToStart runs now but only builds the closure; the subscription check
            // inside it happens later, when the closure is called with the SDK.
            PushSDK.executeWhenConfiguredIfEnabled(registerPushToStart(handler))
        }

        @JvmStatic
        override fun remove(activityId: String) {
            PushSDK.executeWhenConfiguredIfEnabled(removeLiveActivity(activityId))
        }

        @JvmStatic
        override fun removeAll() {
            PushSDK.executeWhenConfiguredIfEnabled(::removeAllLiveActivities)
        }

        @JvmStatic
        override fun start(
            activityId: String,
            handler: String,
            contentState: ContentState,
        ) {
            PushSDK.executeWhenConfiguredIfEnabled { sdk ->
                startLiveActivity(activityId, handler, contentState, sdk)
            }
        }

        private fun startLiveActivity(
            activityId: String,
            handler: String,
            contentState: ContentState,
            sdk: PushSDK,
        ) {
            // Only send start event if subscribed.
            if (sdk.settings.isSubscribed()) {
                val liveActivityController = sdk.liveActivityController
                // registerPushToStart keys this map by activityHandler.name, so start finds
                // nothing unless a handler with exactly this name was registered earlier.
                val activity = liveActivityController.handlers[handler]
                if (activity != null) {
                    // Start Live Activity
                    liveActivityController.activities[activityId] =
                        LiveActivityRecord(handler, PNHelpers.random.nextInt())
                    // The record is stored before the START event is sent. It pairs the activity
                    // id with its handler name and a random Int from the time-seeded
                    // PNHelpers.random.
                    liveActivityController.sendLiveActivityEvent(activityId, contentState, PNLiveActivityType.START, null)
                    liveActivityController.registerChannel(activityId, activity.channelId)
                } else {
                    LogHolder.log.error("No handler " + handler + " registered for activity id: " + activityId)
                }
            } else {
                LogHolder.log.warn("[" + SdkLogTag.tag + "] Live Activity unable to start. User is not subscribed to notifications.")
            }
        }

        /**
         *  Registers a Live Activity handler for push-to-start events, if the user is subscribed.
         *
         *  @param activityHandler The handler to register.
         */

        private fun registerPushToStart(activityHandler: PNLiveActivityHandler): (sdk: PushSDK) -> Unit = { sdk ->
            // Only register if subscribed.
            if (sdk.settings.isSubscribed()) {
                val liveActivityController = sdk.liveActivityController
                // A second registration with the same name replaces the earlier handler in the
                // map.
                liveActivityController.handlers[activityHandler.name] = activityHandler
                liveActivityController.eventManager.track(
                    PNTrackedEventAction.LIVE_ACTIVITY_REGISTER_PUSH_TO_START,
                    mutableMapOf("activity_id" to activityHandler.name),
                )
            } else {
                LogHolder.log.warn("[" + SdkLogTag.tag + "] Unable to register push to start for Live Activity. User is not subscribed to notifications.")
            }
        }

        /**
         *  Remove the associated mapped value for a Live Activity
         *  @param activityId Activity ID to be removed
         */

        private fun removeLiveActivity(activityId: String): (sdk: PushSDK) -> Unit = { sdk ->
            sdk.liveActivityController.removeActivity(activityId)
        }

        /**
         *  Remove the associated mapped value for all Live Activities
         */

        private fun removeAllLiveActivities(sdk: PushSDK) {
            val liveActivityController = sdk.liveActivityController
            // Keys are copied to an array first, so the loop does not walk the live key set while
            // removeActivity may change the map.
            liveActivityController.activities.keys.toTypedArray().forEach {
                liveActivityController.removeActivity(it)
            }
        }
    }
}
