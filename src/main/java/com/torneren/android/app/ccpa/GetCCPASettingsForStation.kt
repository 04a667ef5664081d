/*
 * Reads the CCPA block of whatever config AppConfigManager holds at call time, so it always
 * reflects the latest load.
 */
package com.torneren.android.app.ccpa

import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager

/**
 * The station's CCPA settings from the app config; null while no config is loaded.
 */
class GetCCPASettingsForStation(
    private val appConfigManager: AppConfigManager
) {
    fun execute(): AppConfig.Ccpa? = appConfigManager.appConfig?.ccpa
}
