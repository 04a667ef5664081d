package com.torneren.android.feature_nowcast.domain

import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.data.IHeaderLoader

/**
 * Builds the playback data of the station's nowcast from [nowcastBaseUrl].
 */
class GetNowcastPlaybackData(
    private val ccpaRepo: CCPARepository,
    private val headerLoader: IHeaderLoader,
    private val nowcastBaseUrl: String,
    private val appConfigManager: AppConfigManager
)
