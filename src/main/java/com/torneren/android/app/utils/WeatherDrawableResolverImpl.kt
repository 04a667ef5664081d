/*
 * Normalises the code, then sorts numeric codes into six disjoint sets and looks up non-numeric
 * ones in a name map. Every path ends in a drawable id.
 */
package com.torneren.android.app.utils

import com.torneren.android.app.R

/**
 * Resolves the weather feed's icon codes to the app's weather drawables: the weather provider's
 * numeric codes (0-47) or the named codes of the weekend day parts ("sunny", "clear_night", "rain"...).
 */
class WeatherDrawableResolverImpl : WeatherDrawableResolver {

    /** A missing or unknown code gives the "unknown" icon. */
    override fun getWeatherIconDrawableResId(icon: String?): Int {
        // Trimming and lower-casing come first, so " Sunny " finds the "sunny" entry and " 32 "
        // parses as 32.
        val code = icon?.trim()?.lowercase()
        // E.g. 32 maps to clear and 11 to rain; 48 or -1 is in no set and falls to the else
        // branch.
        return when (code?.toIntOrNull()) {
            // Non-numeric and null codes land here; a null code finds no map entry, so it gives
            // the unknown icon, as does an unlisted name such as "hail".
            null -> NAMED_CODES[code] ?: R.drawable.weather_unknown
            in STORM_CODES -> R.drawable.weather_storm
            in SNOW_CODES -> R.drawable.weather_snow
            in RAIN_CODES -> R.drawable.weather_rain
            in FOG_CODES -> R.drawable.weather_fog
            in CLOUDY_CODES -> R.drawable.weather_cloudy
            in CLEAR_CODES -> R.drawable.weather_clear
            else -> R.drawable.weather_unknown
        }
    }

    /**
     * The six sets together cover every code from 0 to 47 exactly once, so the order of the when
     * branches does not change any result.
     */
    companion object {
        private val STORM_CODES = setOf(0, 1, 2, 3, 4, 37, 38, 47)
        private val SNOW_CODES = setOf(5, 6, 7, 13, 14, 15, 16, 17, 18, 25, 41, 42, 43, 46)
        private val RAIN_CODES = setOf(8, 9, 10, 11, 12, 35, 39, 40, 45)
        private val FOG_CODES = setOf(19, 20, 21, 22)
        private val CLOUDY_CODES = setOf(26, 27, 28, 29, 30, 44)
        private val CLEAR_CODES = setOf(23, 24, 31, 32, 33, 34, 36)
        private val NAMED_CODES = mapOf(
            "sunny" to R.drawable.weather_clear,
            "clear" to R.drawable.weather_clear,
            "clear_night" to R.drawable.weather_clear,
            "partly_cloudy" to R.drawable.weather_cloudy,
            "cloudy" to R.drawable.weather_cloudy,
            "fog" to R.drawable.weather_fog,
            "rain" to R.drawable.weather_rain,
            "showers" to R.drawable.weather_rain,
            "snow" to R.drawable.weather_snow,
            "thunderstorms" to R.drawable.weather_storm,
        )
    }
}
