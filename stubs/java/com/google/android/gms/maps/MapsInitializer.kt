// Stand-in for Google Maps' MapsInitializer (com.google.android.gms.maps), which needs Google Play
// services and can't run here. Nothing needs loading, so the SDK counts as started at once.
package com.google.android.gms.maps

import android.content.Context

object MapsInitializer {

    /** The map renderers an app can ask for. */
    enum class Renderer { LEGACY, LATEST }

    /**
     * Starts the SDK: answers [callback] with the renderer in use (the preferred one, else LATEST)
     * on the calling thread and returns 0 (success).
     */
    @JvmStatic
    fun initialize(context: Context, preferredRenderer: Renderer?, callback: OnMapsSdkInitializedCallback?): Int {
        callback?.onMapsSdkInitialized(preferredRenderer ?: Renderer.LATEST)
        return 0
    }
}
