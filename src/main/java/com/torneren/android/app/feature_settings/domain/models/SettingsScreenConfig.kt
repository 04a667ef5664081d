package com.torneren.android.app.feature_settings.domain.models

/**
 * What the settings screen shows and links to: the station's phone number, the CCPA link text and
 * the privacy, terms and CCPA page addresses.
 */
data class SettingsScreenConfig(
    val stationPhoneNumber: String,
    val ccpaText: String,
    val privacyPolicyUrl: String,
    val termsAndConditionsUrl: String,
    val ccpaUrl: String
)
