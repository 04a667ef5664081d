package com.torneren.android.app.domain

/**
 * Turns the weather alerts on or off; bound to WeatherAlertsEnablerImpl.
 */
interface WeatherAlertsEnabler
