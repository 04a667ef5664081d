/*
 * Starts the Maps SDK and records in a flag, set only by the SDK's callback, that it is up;
 * callers check isInitialized before making marker images.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback

/**
 * Starts the Maps SDK (marker images can only be made once it is up) and tells whether it is.
 */
class HTVMapsInitializer(private val context: Context) : OnMapsSdkInitializedCallback {

    /**
     * Volatile because the SDK's callback may write it on a different thread from the one reading
     * isInitialized.
     */
    @Volatile
    private var initialized = false

    /** Asks the SDK to start with its latest renderer; it answers through [onMapsSdkInitialized]. */
    fun initialize() {
        // Until the callback has arrived, each call asks the SDK to start again.
        if (!initialized) {
            MapsInitializer.initialize(context.applicationContext, MapsInitializer.Renderer.LATEST, this)
        }
    }

    fun isInitialized(): Boolean = initialized

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        initialized = true
    }
}
