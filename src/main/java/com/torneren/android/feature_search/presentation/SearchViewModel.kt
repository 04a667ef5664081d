package com.torneren.android.feature_search.presentation

import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.feature_search.domain.GetSearchResults
import com.torneren.android.feature_search.domain.GetUrlForLinkContent

/**
 * State of the search screen.
 */
class SearchViewModel(
    private val dispatchers: CoroutineDispatcherProvider,
    private val getSearchResults: GetSearchResults,
    private val getUrlForLinkContent: GetUrlForLinkContent
)
