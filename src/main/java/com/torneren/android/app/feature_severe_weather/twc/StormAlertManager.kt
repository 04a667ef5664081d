package com.torneren.android.app.feature_severe_weather.twc

import com.braze.Braze
import com.hearst.android.hub.twcapi.TwcService
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.StormAlertManagerInterface
import com.torneren.android.app.utils.location.GetLocationHelper
import com.torneren.android.app.utils.location.LocationStateStore

/**
 * The storm-approaching alert subscription of the TWC site [siteCode].
 */
class StormAlertManager(
    private val siteCode: String,
    private val braze: Braze,
    private val twcService: TwcService,
    private val stateStore: LocationStateStore,
    private val appConfigManager: AppConfigManager,
    private val getLocationHelper: GetLocationHelper
) : StormAlertManagerInterface
