package com.torneren.android.app.support

import android.content.res.Resources

/**
 * Process-wide device data.
 */
object DataContext {

    /**
     * Width of the device screen in px, read from the system display metrics on each access so a
     * rotation is reflected.
     */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}
