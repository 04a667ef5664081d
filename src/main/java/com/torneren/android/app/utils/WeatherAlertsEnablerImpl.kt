package com.torneren.android.app.utils

import android.content.Context
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.domain.WeatherAlertsEnabler

/**
 * Turns the TWC weather alerts on or off for the zips of [severeWeatherStore].
 */
class WeatherAlertsEnablerImpl(
    private val context: Context,
    private val twcAlertManager: TwcAlertManager,
    private val brazeAnalytics: BrazeAnalytics,
    private val severeWeatherStore: SevereWeatherStore
) : WeatherAlertsEnabler
