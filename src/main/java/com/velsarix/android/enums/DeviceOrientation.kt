/*
 * Reduces Android's orientation codes to two values.
 */
package com.velsarix.android.enums

import android.content.res.Configuration

/**
 * The device's orientation as the activity tracker reports it.
 */
enum class DeviceOrientation {
    PORTRAIT,
    LANDSCAPE,
    ;

    /**
     * For example, ORIENTATION_UNDEFINED and ORIENTATION_SQUARE both map to PORTRAIT, because only
     * ORIENTATION_LANDSCAPE is tested.
     */
    companion object {
        /** Maps a Configuration.orientation value; anything but landscape counts as portrait. */
        fun from(configurationOrientation: Int): DeviceOrientation =
            if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) LANDSCAPE else PORTRAIT
    }
}
