/*
 * Declares device-change callbacks for orientation and multi-window mode; both bodies are empty,
 * so implementers override only what they need.
 */
package com.velsarix.android

import com.velsarix.android.enums.DeviceOrientation

/**
 * Expose changes on device properties.
 */
internal interface ConfigChangeListener {

    fun onOrientationChanged(newOrientation: DeviceOrientation) {}

    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {}
}
