package com.torneren.android.app.customview.appbar.nowcast

import android.view.ViewGroup
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.utils.INavigator

/**
 * Manages the nowcast views inside [ui].
 */
class NowcastViewsManager(
    private val ui: ViewGroup,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager,
    private val analyticsService: IAnalyticsService,
    private val brazeAnalytics: BrazeAnalytics,
    private val navigator: INavigator,
    private val firebaseUserPropertiesCoordinator: FirebaseUserPropertiesCoordinator
) : INowcastViewsManager
