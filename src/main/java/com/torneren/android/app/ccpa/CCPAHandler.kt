/*
 * Sends the user's opt-out request to one of two places, chosen at call time by the config-driven
 * Ketch toggle.
 */
package com.torneren.android.app.ccpa

import android.content.Context

import com.torneren.android.app.consent.KetchManager
import com.torneren.android.app.consent.KetchToggleConfig
import com.torneren.android.app.utils.INavigator

/**
 * Handles the "do not sell my info" request: Ketch's preferences when the Ketch toggle is on,
 * otherwise the CCPA page in the browser.
 */
class CCPAHandler(
    private val toggleConfig: KetchToggleConfig,
    private val ketchManager: KetchManager,
    private val navigator: INavigator
) {
    fun handleCCPARequest(context: Context, url: String) {
        // The toggle is checked on every call, so before any config loads this takes the browser
        // path.
        if (toggleConfig.isToggleEnabledForKetch()) {
            ketchManager.showPreferences()
        } else {
            navigator.launchBrowser(context, url)
        }
    }
}
