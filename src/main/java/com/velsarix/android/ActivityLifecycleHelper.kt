/*
 * Installs one process-wide ActivityTracker on the Application and lets callers run code against
 * an Activity, either at once or when one becomes available. registerLifecycleCallbacks must run
 * first for the tracker lookup in runOnNextActivity to exist. Pending runners are kept in
 * ActivityTracker.pendingActions under a random id, and each one removes its own entry before it
 * runs.
 */
package com.velsarix.android

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * Helper class that handles lifecycle event registrations
 */
internal class ActivityLifecycleHelper {
    companion object {
        fun registerLifecycleCallbacks(sdk: PushSDK) {
            // Guards against double registration. The first call wins, and because instance is set
            // before registering, even a failed registration blocks later attempts.
            if (ActivityTracker.instance != null) {
                return
            }

            val tracker = ActivityTracker(sdk)
            ActivityTracker.instance = tracker

            val appContext = sdk.applicationContext
            val app: Context = if (appContext is Application) {
                appContext
            } else {
                appContext.applicationContext
            }

            if (app is Application) {
                app.registerActivityLifecycleCallbacks(tracker)
                app.registerComponentCallbacks(tracker)
            } else {
                LogHolder.log.critical("[${ActivityTracker.TAG}] Context is not an Application. Cannot register Activity Lifecycle Callbacks. $appContext")
            }
        }

        fun runOnNextActivity(runner: (Activity) -> Unit) {
            // Without a tracker there is no fallback to the SDK's platform callbacks
            val existingActivity = PushSDK.pnPushSDKPlatformCallback?.platformActivity()
                ?: ActivityTracker.instance?.let {
                    it.currentActivity
                        ?: PushSDK.instanceOrNull?.platformCallbacks?.platformActivity()
                }

            // An Activity already on hand runs the runner synchronously on the calling thread, and
            // nothing is stored.
            if (existingActivity != null) {
                runner(existingActivity)
                return
            }

            val actionId = PNHelpers.generateRandomString()

            LogHolder.log.verbose("[${ActivityTracker.TAG}] Adding onNextAvailableActivity for $runner")

            val action: (Activity) -> Unit = {
                runPendingAction(runner, actionId, it)
            }

            val listener = PendingActivityListener(action)
            ActivityTracker.pendingActions[actionId] = listener

            // Checked again after the listener is stored, so an Activity that appeared between the
            // first lookup and registration is still handed to the listener instead of being left
            // waiting.
            val immediateActivity = PushSDK.pnPushSDKPlatformCallback?.platformActivity()
                ?: ActivityTracker.instance?.let {
                    it.currentActivity
                        ?: PushSDK.instanceOrNull?.platformCallbacks?.platformActivity()
                }

            immediateActivity?.let { listener.onActivityAvailable(it) }
        }

        private fun runPendingAction(
            runner: (Activity) -> Unit,
            actionId: String,
            it: Activity,
        ) {
            LogHolder.log.verbose("[${ActivityTracker.TAG}] Executing onNextAvailableActivity for $runner")
            // Removed before the runner is invoked, so the entry is gone even if the runner
            // throws.
            ActivityTracker.pendingActions.remove(actionId)
            runner(it)
        }
    }
}
