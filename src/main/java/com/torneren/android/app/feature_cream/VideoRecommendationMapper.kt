package com.torneren.android.app.feature_cream

/**
 * Maps CREAM recommendations to content ids.
 */
class VideoRecommendationMapper
