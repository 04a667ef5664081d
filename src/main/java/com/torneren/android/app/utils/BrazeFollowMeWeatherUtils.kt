package com.torneren.android.app.utils

import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.BrazeGeoHashSetter
import com.torneren.android.app.utils.location.IActiveZipTracker

/**
 * Sends the follow-me zip and geohash of the user to Braze.
 */
class BrazeFollowMeWeatherUtils(
    private val activeZipTracker: IActiveZipTracker,
    private val brazeGeoHashSetter: BrazeGeoHashSetter,
    private val brazeAnalytics: BrazeAnalytics
) : BrazeFollowMeManager
