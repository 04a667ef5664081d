package com.torneren.android.app.utils

import com.torneren.android.app.R

/**
 * Resolves the weather provider's numeric icon codes (0-47) to the app's weather drawables.
 */
class WeatherDrawableResolverImpl : WeatherDrawableResolver {

    /** A missing, non-numeric or unknown code gives the "unknown" icon. */
    override fun getWeatherIconDrawableResId(icon: String?): Int =
        when (icon?.trim()?.toIntOrNull()) {
            in STORM_CODES -> R.drawable.weather_storm
            in SNOW_CODES -> R.drawable.weather_snow
            in RAIN_CODES -> R.drawable.weather_rain
            in FOG_CODES -> R.drawable.weather_fog
            in CLOUDY_CODES -> R.drawable.weather_cloudy
            in CLEAR_CODES -> R.drawable.weather_clear
            else -> R.drawable.weather_unknown
        }

    companion object {
        private val STORM_CODES = setOf(0, 1, 2, 3, 4, 37, 38, 47)
        private val SNOW_CODES = setOf(5, 6, 7, 13, 14, 15, 16, 17, 18, 25, 41, 42, 43, 46)
        private val RAIN_CODES = setOf(8, 9, 10, 11, 12, 35, 39, 40, 45)
        private val FOG_CODES = setOf(19, 20, 21, 22)
        private val CLOUDY_CODES = setOf(26, 27, 28, 29, 30, 44)
        private val CLEAR_CODES = setOf(23, 24, 31, 32, 33, 34, 36)
    }
}
