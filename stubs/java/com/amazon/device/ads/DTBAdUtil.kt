// Stand-in for Amazon Publisher Services' DTBAdUtil (com.amazon.device.ads), which no registry
// serves: turns a bid into Ad Manager request targeting.
package com.amazon.device.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

object DTBAdUtil {
    /**
     * A builder already carrying the bid: amzn_b (bid id), amzn_h (host), amznslots (price points).
     */
    @JvmStatic
    fun createAdManagerAdRequestBuilder(response: DTBAdResponse): AdManagerAdRequest.Builder =
        AdManagerAdRequest.Builder()
            .addCustomTargeting("amzn_b", response.bidId)
            .addCustomTargeting("amzn_h", response.host)
            .addCustomTargeting("amznslots", response.defaultPricePoints)
}
