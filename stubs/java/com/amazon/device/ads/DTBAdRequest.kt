// Stand-in for Amazon Publisher Services' DTBAdRequest (com.amazon.device.ads), which no registry
// serves. No auction runs: every request with slot sizes gets a bid, one without gets NO_FILL.
package com.amazon.device.ads

import java.util.UUID

/**
 * A bid request for the slot sizes set with [setSizes]. [loadAd] answers on the calling thread
 * before it returns.
 */
class DTBAdRequest {

    private var sizes: List<DTBAdSize> = emptyList()

    /** Targeting sent with the bid request, e.g. the privacy strings. */
    private val customTargets = mutableMapOf<String, String>()

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes = sizes.toList()
    }

    fun putCustomTarget(key: String, value: String) {
        // Stored only: loadAd never reads these, while the APS SDK sends custom targets with the
        // bid request.
        customTargets[key] = value
    }

    /**
     * The bid gets a fresh id, the local bid host and one price point per slot size
     * ("320x50,300x250").
     */
    fun loadAd(callback: DTBAdCallback) {
        if (sizes.isEmpty()) {
            callback.onFailure(AdError(AdError.NO_FILL, "No slot sizes to bid on"))
            return
        }
        callback.onSuccess(
            DTBAdResponse(
                bidId = UUID.randomUUID().toString(),
                host = BID_HOST,
                defaultPricePoints = sizes.joinToString(",") { "${it.width}x${it.height}" },
            )
        )
    }

    companion object {
        /** No bid cache exists here; the host is only passed on as targeting. */
        const val BID_HOST = "localhost"
    }
}
