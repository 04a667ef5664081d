package com.torneren.android.app.feature_cream

import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.utils.CoroutineDispatcherProvider

/**
 * Turns CREAM recommendations into content items of [contentRepo].
 */
class ProcessVideoRecommendations(
    private val dispatchers: CoroutineDispatcherProvider,
    private val contentRepo: ContentRepository,
    private val videoRecommendationMapper: VideoRecommendationMapper
)
