package com.velsarix.android

import android.app.Activity

/**
 * Expose changes on activities lifecycle.
 */
internal interface ActivityAvailableListener {
    /**
     * Empty default bodies let implementers override only the callbacks they need.
     */
    fun available(activity: Activity) {}
    fun lostFocus() {}
    fun stopped(activity: Activity) {}
}
