/*
 * Keeps one weak reference to the last resumed activity and clears it only when that same activity
 * pauses, so getActiveActivity and isForeground both answer from this one shared field. init must
 * run once before any activity resumes, or nothing is tracked until the next resume. Lifecycle
 * callbacks arrive on the main thread.
 */
package com.torneren.android.app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the app's resumed activity, so code outside any screen (e.g. in-app message callbacks) can
 * start activities from it. [init] registers it with the application.
 */
object Foreground : Application.ActivityLifecycleCallbacks {

    /** Held weakly so a destroyed screen is not kept in memory. */
    private var activeActivity: WeakReference<Activity>? = null

    /**
     * Call once, e.g. from Application.onCreate; the object then stays registered for the life of
     * the process.
     */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    /** The resumed activity, or null when none is. */
    fun getActiveActivity(): Activity? = activeActivity?.get()

    /** True while one of the app's activities is resumed. */
    fun isForeground(): Boolean = getActiveActivity() != null

    /**
     * The latest resume always wins, whatever was tracked before.
     */
    override fun onActivityResumed(activity: Activity) {
        activeActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Another activity may already have resumed; only the tracked one clears the reference.
        if (activeActivity?.get() === activity) activeActivity = null
    }

    /**
     * Only resume and pause change the tracked activity; every other lifecycle event is ignored.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
