/*
 * Adds a save to the config source contract; AppConfigRepoImpl saves each fetched remote config
 * through it.
 */
package com.torneren.android.app.application.appconfig.sources

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * An app config source that can also keep a config.
 */
interface AppConfigWritableSource : AppConfigSource {
    suspend fun saveAppConfig(config: AppConfig)
}
