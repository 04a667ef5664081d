// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps), which needs Google
// Play services and can't run here: handed the GoogleMap of a MapView once it is ready.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
