package com.torneren.android.app.utils

import androidx.annotation.StringRes

/**
 * The station's own string resources.
 */
interface StationResourceResolver {
    /** The station's site code at the weather provider. */
    @get:StringRes
    val twcSiteCodeResId: Int

    /** The station's website address. */
    @get:StringRes
    val stationWebsiteUrlResId: Int

    /** The app's display name. */
    @get:StringRes
    val appNameResId: Int
}
