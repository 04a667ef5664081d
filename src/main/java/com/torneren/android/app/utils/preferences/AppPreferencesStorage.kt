/*
 * A thin wrapper over the default SharedPreferences file whose writes use apply.
 */
package com.torneren.android.app.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Reads and writes the default SharedPreferences, where ad SDKs look for the IAB privacy keys
 * (IABUSPrivacy_String, IABGPP_*).
 */
class AppPreferencesStorage(context: Context) {

    /**
     * The framework PreferenceManager is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private val defaultPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A null value removes the key, so readers get their default back.
     */
    fun saveDefaultPreferenceString(key: String, value: String?) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        defaultPreferences.edit().putString(key, value).apply()
    }

    /**
     * The elvis handles the nullable platform return type, so callers always get a String; a key
     * holding another type throws ClassCastException.
     */
    fun getDefaultPreferenceString(key: String, default: String): String =
        defaultPreferences.getString(key, default) ?: default
}
