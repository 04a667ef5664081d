/*
 * Assembles the settings screen's texts and links on each call. Only the CCPA address depends on
 * runtime state, the app config and the device id, and getCcpaUrl builds it.
 */
package com.torneren.android.app.feature_settings.domain

import android.content.Context
import android.net.Uri
import com.torneren.android.app.R
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.domain.models.SettingsScreenConfig
import com.torneren.android.app.utils.DeviceIdProvider

/**
 * Builds the settings screen's content: the station's phone number and page addresses come from
 * the station's resources, the CCPA page from the app config.
 */
class GetSettingsScreenConfig(
    private val context: Context,
    private val appConfigManager: AppConfigManager,
    private val deviceIdProvider: DeviceIdProvider
) {

    companion object {
        /**
         * Query key under which the CCPA page receives the device id.
         */
        const val DEVICE_ID_PARAMETER = "device_id"
    }

    fun execute(): SettingsScreenConfig {
        return SettingsScreenConfig(
            stationPhoneNumber = context.getString(R.string.settings_station_phone_number),
            ccpaText = context.getString(R.string.settings_ccpa_text),
            privacyPolicyUrl = context.getString(R.string.settings_privacy_policy_url),
            termsAndConditionsUrl = context.getString(R.string.settings_terms_url),
            ccpaUrl = getCcpaUrl()
        )
    }

    /**
     * The CCPA page is told the device id, so an opt-out applies to this install. Without a
     * configured page the address is empty; without a device id the page is opened as configured.
     */
    private fun getCcpaUrl(): String {
        val pageUrl = appConfigManager.appConfig?.ccpa_appurldroid ?: return ""
        val deviceId = deviceIdProvider.getDeviceId() ?: return pageUrl
        // appendQueryParameter encodes the id and keeps any query the page already has, e.g. a
        // page ending in ?lang=en with id ab12 becomes ?lang=en&device_id=ab12.
        return Uri.parse(pageUrl).buildUpon()
            .appendQueryParameter(DEVICE_ID_PARAMETER, deviceId)
            .build()
            .toString()
    }
}
