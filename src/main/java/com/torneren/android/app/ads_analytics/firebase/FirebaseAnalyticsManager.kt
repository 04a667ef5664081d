package com.torneren.android.app.ads_analytics.firebase

import android.content.Context
import com.torneren.android.app.utils.StationResourceResolver

/**
 * Firebase Analytics event and screen logging, with the station's dimensions from
 * [resourceResolver].
 */
class FirebaseAnalyticsManager(
    private val resourceResolver: StationResourceResolver,
    private val context: Context
)
