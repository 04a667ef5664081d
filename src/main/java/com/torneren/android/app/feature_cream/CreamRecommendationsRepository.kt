package com.torneren.android.app.feature_cream

import com.torneren.android.app.data.network.Api
import com.torneren.android.cream_api.CreamRemoteDataSource

/**
 * Video recommendations: CREAM's list, resolved to content through [magnumApi].
 */
class CreamRecommendationsRepository(
    private val magnumApi: Api,
    private val creamRemoteDataSource: CreamRemoteDataSource,
    private val processVideoRecommendations: ProcessVideoRecommendations
)
