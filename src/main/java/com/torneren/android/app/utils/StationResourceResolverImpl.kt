/*
 * Points the station resolver at fixed R.string ids, so the strings behind them change with the
 * build's resources rather than with code.
 */
package com.torneren.android.app.utils

import com.torneren.android.app.R

/**
 * The station's string resources of this build.
 */
class StationResourceResolverImpl : StationResourceResolver {
    override val twcSiteCodeResId: Int = R.string.station_twc_site_code
    override val stationWebsiteUrlResId: Int = R.string.station_website_url
    override val appNameResId: Int = R.string.app_name
}
