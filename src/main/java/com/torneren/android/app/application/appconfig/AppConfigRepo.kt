/*
 * Contract for the single config lookup that AppConfigManagerImpl makes on each load.
 */
package com.torneren.android.app.application.appconfig

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * Gives the best app config available: remote, else the one stored on the device, else the baked
 * default.
 */
interface AppConfigRepo {
    suspend fun getAppConfig(): AppConfig?
}
