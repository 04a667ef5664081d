/*
 * Lets callers turn a feed icon code into a drawable id without knowing the code tables.
 */
package com.torneren.android.app.utils

import androidx.annotation.DrawableRes

/**
 * Maps a weather icon code of the weather feed to the app's drawable.
 */
interface WeatherDrawableResolver {
    @DrawableRes
    fun getWeatherIconDrawableResId(icon: String?): Int
}
