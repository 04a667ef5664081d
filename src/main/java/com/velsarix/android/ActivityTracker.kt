/*
 * Registered for activity-lifecycle and component callbacks. It keeps the resumed activity in
 * currentActivity, runs every pending action when an activity resumes, and emits an orientation on
 * a shared flow when the configuration changes to a new one. A collector launched at construction
 * on the main dispatcher consumes eventFlow. The instance, the pending actions and the orientation
 * listeners live in the companion, so one set of them serves the whole process.
 */
package com.velsarix.android

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import com.velsarix.android.appmessages.OrientationListener
import com.velsarix.android.enums.DeviceOrientation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Follows the host app's activities and configuration: the resumed activity, the pending
 * "run on next activity" actions it runs, and orientation changes, which it publishes on
 * [eventFlow] to the orientation handler.
 */
internal class ActivityTracker(sdk: PushSDK) : Application.ActivityLifecycleCallbacks, ComponentCallbacks {
    /**
     * Volatile, so a write made in a lifecycle callback is seen by any thread that reads it.
     */
    @Volatile
    var currentActivity: Activity? = null

    /**
     * Starts from the application's configuration at construction, and this class never reassigns
     * it. onConfigurationChanged compares each new orientation with this value.
     */
    var deviceOrientation: DeviceOrientation =
        DeviceOrientation.from(sdk.applicationContext.resources.configuration.orientation)

    /**
     * The extra buffer of 1 lets tryEmit succeed without suspending. With no subscriber the value
     * is dropped. With a full buffer tryEmit returns false and that change is lost.
     */
    private val orientationEvents = MutableSharedFlow<DeviceOrientation>(extraBufferCapacity = 1)
    val eventFlow: Flow<DeviceOrientation> = orientationEvents

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Main.immediate runs on the
     * main thread, and runs at once when the caller is already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        // Launched in init, so collection starts as soon as the tracker is built. This class never
        // cancels the scope.
        scope.launch { OrientationFlowCollector(this@ActivityTracker).collect() }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // A copy: each pending action removes itself while it runs.
        pendingActions.values.toList().forEach { it.onActivityAvailable(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        // The field is cleared only when the paused activity is the current one, so a late pause
        // of an older activity leaves a newer one in place.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = DeviceOrientation.from(newConfig.orientation)
        // Emits only when the orientation differs from deviceOrientation. Example: stored portrait
        // and new landscape emits; new portrait emits nothing.
        if (orientation != deviceOrientation) orientationEvents.tryEmit(orientation)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {}

    companion object {
        const val TAG = "ActivityTracker"

        @Volatile
        var instance: ActivityTracker? = null

        /**
         * Keyed by string, so putting a second action under a key already in use replaces the
         * first one.
         */
        val pendingActions: MutableMap<String, PendingActivityListener> = ConcurrentHashMap()

        /** Told of each orientation change, by key. */
        val listeners: MutableMap<String, OrientationListener> = ConcurrentHashMap()

        /**
         * Gives the simple class name, so activities of the same simple name in different packages
         * give the same result.
         */
        fun getActivityName(activity: Activity): String = activity.javaClass.simpleName
    }
}
