// Stand-in for Google Mobile Ads' AdManagerAdView (com.google.android.gms.ads.admanager), which is
// in no resolvable version usable here. It shows nothing: a load answers through the listener.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

/**
 * An Ad Manager banner slot. [loadAd] reports onAdLoaded to [adListener] when the view has an ad
 * unit id and at least one size, and onAdFailedToLoad with NO_FILL otherwise.
 */
class AdManagerAdView(context: Context) : FrameLayout(context) {

    var adUnitId: String? = null
    var adListener: AdListener? = null

    private var sizes: Array<out AdSize> = emptyArray()

    /** The sizes the slot accepts, as last set by [setAdSizes]. */
    val adSizes: Array<out AdSize> get() = sizes

    /** The last request handed to [loadAd] (the stand-in's record, where the SDK would send it). */
    var lastRequest: AdManagerAdRequest? = null
        private set

    fun setAdSizes(vararg adSizes: AdSize) {
        sizes = adSizes
    }

    fun loadAd(request: AdManagerAdRequest) {
        lastRequest = request
        // Here a missing id or size gives NO_FILL and every answer comes before loadAd returns;
        // the SDK throws IllegalStateException instead and loads asynchronously.
        if (adUnitId.isNullOrBlank() || adSizes.isEmpty()) {
            adListener?.onAdFailedToLoad(
                LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad unit id or ad size set")
            )
        } else {
            adListener?.onAdLoaded()
        }
    }
}
