package com.torneren.android.app.feed.views.utilitymap.model

/**
 * The category of a utility-map point (an outage, a closing...), drawn with its [categoryIcon].
 */
data class UtilityMapCategory(
    val categoryIcon: UtilityMapCategoryIcon,
)
