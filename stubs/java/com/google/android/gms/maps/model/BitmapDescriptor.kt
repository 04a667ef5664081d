// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model), whose library
// needs Google Play services and can't run here: a marker image, holding its bitmap.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap)
