/*
 * Applies one orientation change: it records the change on the tracker, notifies every registered
 * listener, then logs the change against the current Activity if one can be found.
 */
package com.velsarix.android

import com.velsarix.android.appmessages.OrientationListener
import com.velsarix.android.enums.DeviceOrientation

internal class OrientationChangeHandler(
    private val tracker: ActivityTracker,
) {
    suspend fun handle(orientation: DeviceOrientation) {
        LogHolder.log.verbose("[${ActivityTracker.TAG}] publishing received event for orientation change: $orientation")
        // Stored before listeners run, so a listener that reads tracker.deviceOrientation sees the
        // new value.
        tracker.deviceOrientation = orientation
        // Every value in ActivityTracker.listeners must be an OrientationListener, since any other
        // type fails the cast below.
        for ((_, value) in ActivityTracker.listeners) {
            (value as OrientationListener).onOrientationChanged(orientation)
        }
        val activity = tracker.currentActivity ?: PushSDK.instanceOrNull?.platformCallbacks?.platformActivity()
        if (activity != null) {
            LogHolder.log.verbose(
                "[${ActivityTracker.TAG}] Orientation changed: ${tracker.deviceOrientation.name} on ${ActivityTracker.getActivityName(
                    activity,
                )}",
            )
        }
    }
}
