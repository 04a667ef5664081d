package com.torneren.android.app.push

import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.domain.WeatherAlertsEnabler

/**
 * Re-sends the user's push subscriptions and severe-weather alerts to Braze.
 */
class ResyncBrazePushSubscriptions(
    private val userPushSubscriptions: UserPushSubscriptionsManager,
    private val severeWeatherStore: SevereWeatherStore,
    private val weatherAlertsEnabler: WeatherAlertsEnabler
)
