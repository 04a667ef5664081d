/*
 * Holds the values the settings screen renders. It is rebuilt and posted whole on every refresh.
 */
package com.torneren.android.app.feature_settings.presentation

data class SettingsViewState(
    val stationPhoneNumber: String,
    val serverLabelText: String,
    val versionLabelText: String,
    val ccpaText: String,
    val isDebugButtonVisible: Boolean
)
