package com.torneren.android.app.feed.views.utilitymap.model

/**
 * A point on the utility map: the content it opens ([contentId]), where it is and its category.
 */
data class UtilityMapItem(
    val contentId: Int,
    val title: String?,
    val location: UtilityMapLocation,
    val category: UtilityMapCategory,
)

/** Latitude and longitude of a [UtilityMapItem], in degrees. */
data class UtilityMapLocation(
    val latitude: Double,
    val longitude: Double,
)
