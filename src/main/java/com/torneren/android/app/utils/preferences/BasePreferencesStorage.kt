/*
 * Every method reads or writes one private preferences file through a single SharedPreferences
 * instance. Writes use apply, so they reach memory at once and disk in the background.
 */
package com.torneren.android.app.utils.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * Key/value store over the app-wide preferences file, the same file KoinModules binds as the app's
 * SharedPreferences, so every preference class and MainActivity read and write one store.
 */
class BasePreferencesStorage(context: Context) {

    /**
     * MODE_PRIVATE keeps the file to this app; getSharedPreferences returns one cached instance
     * per name, so every holder sees writes at once.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Each getter throws ClassCastException if the key was stored with another type, e.g. getInt
     * on a key written by saveString.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun saveString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun saveBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    fun saveInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /**
     * Returns a copy: SharedPreferences forbids changing the set it hands out.
     */
    fun getStringSet(key: String, default: MutableSet<String>): MutableSet<String> =
        preferences.getStringSet(key, null)?.toMutableSet() ?: default

    /**
     * toSet gives a new set, so later changes to the caller's set do not reach the stored one.
     */
    fun saveStringSet(key: String, data: Set<String>) {
        preferences.edit().putStringSet(key, data.toSet()).apply()
    }

    /**
     * Removing a key that is not there does nothing; readers of a removed key get their defaults.
     */
    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Changing this value points every instance at a different, empty file, so every stored
     * setting would read as its default.
     */
    companion object {
        /** The app-wide preferences file (KoinModules.kt names the same file). */
        const val PREFERENCES_FILE_NAME = "com.torneren.android"
    }
}
