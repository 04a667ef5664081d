/*
 * Checks ActivityLifecycleHelper and ActivityTracker against a configured SDK. An action asked for
 * before any activity waits in the tracker's pending actions until one is set up, and an action
 * asked for afterwards runs at once with the current activity. Orientation changes sent to the
 * application reach the tracker's listeners on the main looper, once per change.
 */
package com.velsarix.android

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import com.velsarix.android.appmessages.OrientationListener
import com.velsarix.android.enums.DeviceOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ActivityLifecycleHelperTest : PushSdkTestBase() {
    @Test
    fun runOnNextActivityWaitsForOneOrRunsAtOnce() {
        configure()
        val ran = mutableListOf<Activity>()
        ActivityLifecycleHelper.runOnNextActivity { ran += it }
        assertTrue(ran.isEmpty())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityLifecycleHelper.runOnNextActivity { ran += it }
        // The queued action ran when the activity was set up and the second ran at once, both with
        // that activity, and nothing is left pending.
        assertEquals(listOf(activity, activity), ran)
        assertTrue(ActivityTracker.pendingActions.isEmpty())
    }

    @Test
    fun orientationChangesReachListenersThroughTheTracker() {
        configure()
        val seen = mutableListOf<DeviceOrientation>()
        ActivityTracker.listeners["test"] = object : OrientationListener {
            override fun onOrientationChanged(orientation: DeviceOrientation) {
                seen += orientation
            }
        }
        val landscape = Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        app.onConfigurationChanged(landscape)
        // The same landscape configuration is sent twice, yet the listener hears it once, so an
        // unchanged orientation is not reported again.
        app.onConfigurationChanged(landscape)
        // The main looper is idled so that posted deliveries run before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(DeviceOrientation.LANDSCAPE), seen)
        assertSame(DeviceOrientation.LANDSCAPE, ActivityTracker.instance!!.deviceOrientation)
    }
}
