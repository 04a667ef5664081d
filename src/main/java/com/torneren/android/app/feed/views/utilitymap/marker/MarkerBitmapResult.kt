package com.torneren.android.app.feed.views.utilitymap.marker

import com.google.android.gms.maps.model.BitmapDescriptor

/**
 * Result of marker bitmap generation including anchor coordinates.
 */
data class MarkerBitmapResult(
    val descriptor: BitmapDescriptor?,
    val anchorU: Float,
    val anchorV: Float,
)
