package com.torneren.android.app.utils

/**
 * Describes the device the app runs on (for support e-mails).
 */
interface DeviceInfoProvider {
    /** Maker and model, e.g. "Google Pixel 8". */
    fun getDeviceName(): String

    /** Android release, e.g. "15". */
    fun getOsVersion(): String
}
