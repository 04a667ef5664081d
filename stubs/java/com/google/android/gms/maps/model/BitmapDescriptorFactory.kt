// Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model), which
// throws without Google Play services: makes marker images from bitmaps.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}
