/*
 * Common read contract of the baked, stored and remote config sources that AppConfigRepoImpl
 * chooses between.
 */
package com.torneren.android.app.application.appconfig.sources

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * A place the app config can be read from; null when it has none.
 */
interface AppConfigSource {
    suspend fun getAppConfig(): AppConfig?
}
