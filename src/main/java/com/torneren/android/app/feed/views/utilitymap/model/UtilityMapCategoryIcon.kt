package com.torneren.android.app.feed.views.utilitymap.model

/**
 * The icon of a map category: the image at [iconUrl] drawn white on a pin of colour
 * [iconBackgroundHex] ("#RRGGBB"). A data class, so equal icons share one cached marker bitmap.
 */
data class UtilityMapCategoryIcon(
    val iconUrl: String,
    val iconBackgroundHex: String,
)
