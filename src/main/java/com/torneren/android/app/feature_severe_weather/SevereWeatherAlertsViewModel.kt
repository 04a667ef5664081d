package com.torneren.android.app.feature_severe_weather

import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.feature_location_disclaimer.domain.CheckLocationPermissions
import com.torneren.android.feature_location_disclaimer.domain.GetLocationDisclaimerInfo

/**
 * State of the severe-weather alerts screen.
 */
class SevereWeatherAlertsViewModel(
    private val dispatchers: CoroutineDispatcherProvider,
    private val checkLocationPermissions: CheckLocationPermissions,
    private val locationDisclaimerManager: ILocationDisclaimerManager,
    private val getLocationDisclaimerInfo: GetLocationDisclaimerInfo,
    private val firebaseManager: FirebaseAnalyticsManager
)
