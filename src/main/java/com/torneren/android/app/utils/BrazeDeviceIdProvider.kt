/*
 * Reads the device id from the Braze singleton, using a Context taken from Koin.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.braze.Braze
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The device id Braze gives this install.
 */
class BrazeDeviceIdProvider : DeviceIdProvider, KoinComponent {

    /**
     * Injected lazily, so Koin must hold a Context before getDeviceId first runs.
     */
    private val context: Context by inject()

    /** Null while Braze is disabled (no API key): its device id is then empty. */
    override fun getDeviceId(): String? = Braze.getInstance(context).deviceId.takeIf { it.isNotBlank() }
}
