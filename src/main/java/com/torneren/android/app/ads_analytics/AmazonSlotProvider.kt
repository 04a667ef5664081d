package com.torneren.android.app.ads_analytics

import com.google.android.gms.ads.AdSize

/**
 * The Amazon (APS) slot ids of the app's ad sizes.
 */
interface AmazonSlotProvider {
    /** The APS slot id bids for [adSize] are made under; null when Amazon has no slot for it. */
    fun getSlotUUID(adSize: AdSize): String?
}
