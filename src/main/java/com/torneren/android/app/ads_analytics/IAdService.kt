package com.torneren.android.app.ads_analytics

import com.torneren.android.app.application.HTVActivity

/**
 * Ad targeting values of the device and the screen.
 */
interface IAdService {
    /** The "site" targeting value for ads on [activity]; null when there is none. */
    fun getArgSite(activity: HTVActivity): String?

    /** True when the user limits ad tracking: the advertising id is then not sent. */
    val isLimitAdTrackingEnabled: Boolean

    /** The device's advertising id; null while unknown. */
    val adId: String?
}
