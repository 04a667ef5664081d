/*
 * Reads the drawable id of the current conditions from the shared storage on every access. This
 * class never writes it.
 */
package com.torneren.android.app.utils.preferences

/**
 * Weather values kept between screens.
 */
class WeatherPreferences(
    private val storage: BasePreferencesStorage
) {

    /**
     * Drawable of the current conditions for the weather screen's background; 0 when none is set.
     */
    val weatherIconResId: Int
        get() = storage.getInt(KEY_WEATHER_ICON_RES_ID, 0)

    private companion object {
        const val KEY_WEATHER_ICON_RES_ID = "weather_icon_res_id"
    }
}
