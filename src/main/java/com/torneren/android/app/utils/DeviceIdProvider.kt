/*
 * Contract for a nullable device id, which BrazeDeviceIdProvider implements with Braze.
 */
package com.torneren.android.app.utils

/**
 * Gives the id that identifies this device to the app's services; null while none is known.
 */
interface DeviceIdProvider {
    fun getDeviceId(): String?
}
