/*
 * Creates and describes Ad Manager banner views. The builder only configures the view; starting an
 * ad request is left to the caller.
 */
package com.torneren.android.app.ads_analytics

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.torneren.android.app.application.HTVActivity

/**
 * A new Ad Manager banner for [adUnitId] taking any of [adSizes]. Without an [adListener] its
 * events are logged by a [LoggingAdListener].
 */
fun buildAdView(
    activity: HTVActivity,
    adSizes: Array<AdSize>,
    adUnitId: String,
    adListener: AdListener?
): AdManagerAdView = AdManagerAdView(activity).apply {
    // The spread operator passes the array as setAdSizes's varargs.
    setAdSizes(*adSizes)
    this.adUnitId = adUnitId
    // A listener is set in every case, so events from a view built without one still reach the
    // log.
    this.adListener = adListener ?: LoggingAdListener()
}

/** The view's ad sizes for logging, e.g. "[320x50, 300x250]". */
fun AdManagerAdView.getAdSizesAsString(): String =
    adSizes.joinToString(separator = ", ", prefix = "[", postfix = "]")
