package com.torneren.android.app.ads_analytics

/**
 * The app's analytics service.
 */
interface IAnalyticsService
