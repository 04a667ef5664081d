package com.torneren.android.app.application.appconfig

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * Owns the app's current [AppConfig].
 */
interface AppConfigManager {

    /** The config last loaded; null until [loadAppConfig] has found one. */
    val appConfig: AppConfig?

    /** The current config, read on each call (for holders of a function reference). */
    fun getConfig(): AppConfig?

    /** Loads the config through the repository, keeps it and returns it. */
    suspend fun loadAppConfig(): AppConfig?
}
