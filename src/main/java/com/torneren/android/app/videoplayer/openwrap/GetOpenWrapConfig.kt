package com.torneren.android.app.videoplayer.openwrap

import com.torneren.android.app.application.appconfig.AppConfigManager

/**
 * Reads the OpenWrap pre-roll settings from the app config.
 */
class GetOpenWrapConfig(
    private val appConfigManager: AppConfigManager
)
