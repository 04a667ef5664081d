// Stand-in for Google Maps' OnMapsSdkInitializedCallback (com.google.android.gms.maps), which needs
// Google Play services and can't run here: told when the SDK has started and with which renderer.
package com.google.android.gms.maps

fun interface OnMapsSdkInitializedCallback {
    fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer)
}
