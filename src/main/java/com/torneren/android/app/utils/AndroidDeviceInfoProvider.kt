/*
 * Reads the device's manufacturer, model and OS release from Build.
 */
package com.torneren.android.app.utils

import android.os.Build

/**
 * Device facts from [Build].
 */
class AndroidDeviceInfoProvider : DeviceInfoProvider {
    /**
     * Manufacturer and model, joined by one space.
     */
    override fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    override fun getOsVersion(): String = Build.VERSION.RELEASE
}
