package com.torneren.android.feature_search.domain

import com.torneren.android.feature_search.data.SearchResultsMapper

/**
 * Fetches search results from [repository] and maps them with [mapper].
 */
class GetSearchResults(
    private val repository: SearchRepository,
    private val mapper: SearchResultsMapper
)
