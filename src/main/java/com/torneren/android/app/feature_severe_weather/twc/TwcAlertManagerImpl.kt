/*
 * Groups the storm and lightning alert managers behind one TwcAlertManager, and hands the zip
 * lookup for a location straight to the zip getter, a null location included.
 */
package com.torneren.android.app.feature_severe_weather.twc

import android.location.Location
import com.torneren.android.app.utils.LightningAlertManagerInterface
import com.torneren.android.app.utils.StormAlertManagerInterface
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.location.IZipGetter

/**
 * The storm-approaching and lightning-nearby alerts together; zips of locations come from
 * [zipGetter].
 */
class TwcAlertManagerImpl(
    private val stormAlertManagerInterface: StormAlertManagerInterface,
    private val lightningAlertManagerInterface: LightningAlertManagerInterface,
    private val zipGetter: IZipGetter
) : TwcAlertManager {

    /**
     * Returns whatever the getter returns, null included, with no caching here.
     */
    override suspend fun getZipForLocation(location: Location?): String? =
        zipGetter.getZipForLocation(location)
}
