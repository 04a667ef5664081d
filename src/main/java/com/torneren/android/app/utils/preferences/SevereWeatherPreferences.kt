/*
 * Reads the severe-weather zips and the follow-me flag from the shared storage on each access.
 * This class only reads them and declares no setter.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.app.application.SevereWeatherStore

/**
 * The user's severe-weather alert settings in the app-wide store.
 */
class SevereWeatherPreferences(
    private val storage: BasePreferencesStorage
) : SevereWeatherStore {

    /** Empty until the user subscribes to a zip. */
    override val severeWeatherZips: List<String>
        get() = storage.getStringSet(KEY_SEVERE_WEATHER_ZIPS, hashSetOf()).toList()

    /**
     * Reads false until the key has been stored.
     */
    override val isFollowMeEnabled: Boolean
        get() = storage.getBoolean(KEY_FOLLOW_ME_ENABLED, false)

    private companion object {
        const val KEY_SEVERE_WEATHER_ZIPS = "severe_weather_zips"
        const val KEY_FOLLOW_ME_ENABLED = "severe_weather_follow_me"
    }
}
