package com.torneren.android.app.ads_analytics

import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.utils.CoroutineDispatcherProvider

/**
 * Analytics service that reports through [firebaseAnalyticsManager].
 */
class AnalyticsService(
    private val dispatchers: CoroutineDispatcherProvider,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager
) : IAnalyticsService
