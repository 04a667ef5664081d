/*
 * Reads the Ketch flag from the config held at the moment it is asked.
 */
package com.torneren.android.app.consent

import com.torneren.android.app.application.appconfig.AppConfigManager

/**
 * Feature toggle choosing Ketch consent over the legacy OneTrust path; set in the app config and
 * off while no config is loaded.
 */
class KetchToggleConfig(
    private val appConfigManager: AppConfigManager
) {
    /**
     * Comparing with == true turns both a missing ccpa block and a null flag into false.
     */
    fun isToggleEnabledForKetch(): Boolean = appConfigManager.appConfig?.ccpa?.ketch_enabled == true
}
