package com.torneren.android.feature_search.data

import java.util.TimeZone

/**
 * Maps search results for display, with dates in [timeZone].
 */
class SearchResultsMapper(
    private val timeZone: TimeZone
)
