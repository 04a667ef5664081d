/*
 * A single-method callback; through DeviceOrientation.from it only ever receives portrait or
 * landscape.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.enums.DeviceOrientation

/**
 * Told by the activity tracker's orientation handler when the device turns.
 */
internal interface OrientationListener {
    fun onOrientationChanged(orientation: DeviceOrientation)
}
