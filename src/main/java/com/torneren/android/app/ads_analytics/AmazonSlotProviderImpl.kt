/*
 * Maps a banner's pixel dimensions to an APS slot id held as a string resource.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.torneren.android.app.R

/**
 * The app's APS slot ids, kept in string resources per ad size.
 */
class AmazonSlotProviderImpl(
    private val context: Context
) : AmazonSlotProvider {

    /**
     * The lookup uses width and height only, so any 320 by 50 size matches; every other size, e.g.
     * 300x250, returns null without reading resources.
     */
    override fun getSlotUUID(adSize: AdSize): String? =
        SLOT_RES_IDS[adSize.width to adSize.height]?.let { context.getString(it) }

    private companion object {
        /** Slot id resources by (width, height); only the adhesion banner bids through Amazon. */
        val SLOT_RES_IDS = mapOf(
            (320 to 50) to R.string.amazon_slot_320x50,
        )
    }
}
