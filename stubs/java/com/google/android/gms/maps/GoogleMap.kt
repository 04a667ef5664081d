// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), which needs Google Play
// services and can't run here. It draws nothing: it keeps the markers added to it in a list. Apps
// get one from a MapView.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {

    /** Called when a marker is tapped; true consumes the tap. */
    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    /**
     * Read back through markers, and taps come only through clickMarker; the Maps SDK's GoogleMap
     * offers neither.
     */
    private val addedMarkers = mutableListOf<Marker>()
    private var markerClickListener: OnMarkerClickListener? = null

    /** The markers on the map, in the order they were added. */
    val markers: List<Marker> get() = addedMarkers.toList()

    /** Removes every marker. */
    fun clear() {
        addedMarkers.clear()
    }

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options.position, options.title, options.icon, options.anchorU, options.anchorV)
            .also { addedMarkers.add(it) }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    /**
     * A user's tap on [marker]: false when no listener is set or the listener leaves the tap to
     * the map.
     */
    fun clickMarker(marker: Marker): Boolean =
        markerClickListener?.onMarkerClick(marker) ?: false
}
