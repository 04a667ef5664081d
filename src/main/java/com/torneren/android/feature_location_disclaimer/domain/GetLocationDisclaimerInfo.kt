package com.torneren.android.feature_location_disclaimer.domain

import android.content.Context
import com.torneren.android.app.application.appconfig.AppConfigManager

/**
 * Gives the texts of the location disclaimer from the app config.
 */
class GetLocationDisclaimerInfo(
    private val context: Context,
    private val appConfigManager: AppConfigManager
)
