package com.torneren.android.feature_search.domain

import com.torneren.android.app.domain.GetMagnumContent

/**
 * Finds the URL of a search result that links to other content, through [getMagnumContent].
 */
class GetUrlForLinkContent(
    private val getMagnumContent: GetMagnumContent
)
