/*
 * Persists the app config as a single JSON string in a private SharedPreferences file;
 * saveAppConfig writes it and getAppConfig parses it back.
 */
package com.torneren.android.app.application.appconfig.sources

import android.content.Context
import com.hearst.magnumapi.network.gson.AppGson
import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * The last fetched config, kept as JSON in the app's own preferences file.
 */
class AppConfigDeviceStorageSource(context: Context) : AppConfigWritableSource {

    private val preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Null when nothing has been saved yet; otherwise the stored JSON is parsed again on each
     * call.
     */
    override suspend fun getAppConfig(): AppConfig? =
        preferences.getString(KEY_APP_CONFIG_JSON, null)?.let { AppGson.CUSTOM.fromJson(it, AppConfig::class.java) }

    override suspend fun saveAppConfig(config: AppConfig) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(KEY_APP_CONFIG_JSON, AppGson.CUSTOM.toJson(config)).apply()
    }

    companion object {
        private const val PREFERENCES_FILE_NAME = "app_config"
        private const val KEY_APP_CONFIG_JSON = "app_config_json"
    }
}
