// Stand-in for Google Maps' MapView (com.google.android.gms.maps), which needs Google Play services
// and can't run here. A plain view that draws a solid placeholder where the map would be; its
// GoogleMap (markers kept in memory) is made in onCreate and handed to getMapAsync's callbacks.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var googleMap: GoogleMap? = null
    private val pendingCallbacks = mutableListOf<OnMapReadyCallback>()

    init {
        setBackgroundColor(PLACEHOLDER_COLOR)
    }

    /** Makes the map and hands it to the callbacks that asked for it before now. */
    fun onCreate(savedInstanceState: Bundle?) {
        val map = googleMap ?: GoogleMap().also { googleMap = it }
        pendingCallbacks.forEach { it.onMapReady(map) }
        pendingCallbacks.clear()
    }

    /** Hands the map to [callback]: at once once made, else from [onCreate]. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        googleMap?.let { callback.onMapReady(it) } ?: pendingCallbacks.add(callback)
    }

    companion object {
        /** A land green, apart from the feed rows' backgrounds. */
        private val PLACEHOLDER_COLOR = Color.rgb(0xA5, 0xD6, 0xA7)
    }
}
