// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model), whose library needs Google
// Play services and can't run here: a point in degrees.
package com.google.android.gms.maps.model

/**
 * Keeps values as given, while the Maps SDK's LatLng clamps latitude to -90..90 and wraps
 * longitude into -180..180, so 190 becomes -170.
 */
data class LatLng(val latitude: Double, val longitude: Double)
