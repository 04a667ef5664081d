/*
 * Supplies fixed ad targeting: the site is a string resource read through the given activity, and
 * the tracking values are constants.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.preferences.ApiModePreferences

/**
 * Ad targeting values of this install. The advertising id comes from Google Play services, which
 * this device lacks, so it stays unknown and nothing limits tracking.
 */
class AdService(
    private val context: Context,
    private val dispatchers: CoroutineDispatcherProvider,
    private val apiModePreferences: ApiModePreferences
) : IAdService {

    /** The station's id: ads of every screen are targeted at the station's site. */
    override fun getArgSite(activity: HTVActivity): String? = activity.getString(R.string.api_station)

    /**
     * Constant false, so consumers never treat the id as withheld by the user.
     */
    override val isLimitAdTrackingEnabled: Boolean = false

    /**
     * Always null; callers must handle having no advertising id.
     */
    override val adId: String? = null
}
