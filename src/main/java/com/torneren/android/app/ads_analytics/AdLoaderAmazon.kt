/*
 * Requests a Google Ad Manager banner, first asking Amazon for bid data and attaching it as
 * targeting when that succeeds. loadNewAdRequest reuses or builds the view and returns it at once.
 * It also starts a main-thread coroutine on the activity that fetches bidding params and then
 * calls addCustomParamsAndLoadView, with an Amazon-seeded builder and extras on success or a plain
 * builder on failure, so the ad loads only after the view has been handed back.
 */
package com.torneren.android.app.ads_analytics

import android.view.View
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.hearst.android.hub.onFailure
import com.hearst.android.hub.onSuccess
import com.hearst.android.hub.androidutils.miscellaneous.getLOG_TAG
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.utils.fetchAmazonBiddingParams
import com.torneren.android.app.utils.mapAdSizesToDTBAdSizes
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class AdLoaderAmazon(
    activity: HTVActivity,
    adSizes: Array<AdSize>,
    providedMeta: Meta? = null,
    pos: String,
    pgType: String,
    coid: String? = null,
    val adListener: AdListener? = null
) : AdLoaderBase(activity, adSizes, providedMeta, pos, pgType, coid), AdLoader, KoinComponent {

    private val activityReference: WeakReference<HTVActivity> = WeakReference(activity)
    /**
     * Read on each access: the constructor's meta wins, otherwise the activity's current meta, or
     * null once the weak reference is cleared.
     */
    private val meta: Meta? get() = providedMeta ?: activityReference.get()?.meta

    private val ccpaRepository: CCPARepository by inject()
    private val consentUtils: ConsentUtils by inject()
    private val amazonSlotProvider: AmazonSlotProvider by inject()

    private val dfpAdPrefix: String? = activity.app.appConfig?.dfpAdPrefix

    /**
     * Recomputed per call; with no meta or no adDfpTag the unit id is just the prefix.
     */
    private val adUnitId: String get() = dfpAdPrefix + (meta?.adDfpTag ?: "")

    override fun loadNewAdRequest(recycledAdView: View?): View? {
        val activity = activityReference.get()
        // An empty size list or a finishing or collected activity yields null and nothing is
        // loaded.
        if (adSizes.isEmpty() || activity == null || activity.isFinishing) return null
        // A recycled view of another type is not reused, and no fresh view is built in its place.
        if (recycledAdView != null && recycledAdView !is AdManagerAdView) {
            Timber.tag(getLOG_TAG(this))
                .w("Recycled ad view is not an AdManagerAdView. Unexpected.")
            return null
        }

        val adView = (recycledAdView as? AdManagerAdView)
            ?: buildAdView(activity, adSizes, adUnitId, adListener)

        // Launch a coroutine on the main thread to handle Amazon's bidding params async calls
        activity.launch(Dispatchers.Main) {
            val amazonAdSlotSizes =
                mapAdSizesToDTBAdSizes(activity, adSizes, amazonSlotProvider)

            fetchAmazonBiddingParams(amazonAdSlotSizes, ccpaRepository, consentUtils)
                .onSuccess {
                    Timber.tag(getLOG_TAG(this@AdLoaderAmazon)).d(
                        "Successfully got Amazon's bidding info. Loading PublisherAdView with params."
                    )
                    // On success the Amazon response seeds the request builder and also becomes
                    // the amzn extras that end up as custom targeting.
                    val adRequestBuilder = DTBAdUtil.createAdManagerAdRequestBuilder(it)
                    val networkExtras = makeNetworkExtrasMapFrom(it)
                    addCustomParamsAndLoadView(adView, adRequestBuilder, networkExtras)
                }.onFailure {
                    Timber.tag(getLOG_TAG(this@AdLoaderAmazon))
                        .w(it, "Could not get Amazon's bidding info. Loading PublisherAdView without params.")
                    // Without bid data the ad still loads, with a new empty builder and no extras.
                    addCustomParamsAndLoadView(adView)
                }
        }
        // Returned before the request is sent; the coroutine fills in targeting and loads the view
        // later.
        return adView
    }

    private fun addCustomParamsAndLoadView(
        adView: AdManagerAdView,
        adRequestBuilder: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder(),
        networkExtras: Map<String, String> = emptyMap()
    ) {
        addCustomParams(adRequestBuilder, networkExtras)
        // Load errors are logged and not rethrown, since this runs inside the coroutine, after
        // loadNewAdRequest has already returned.
        try {
            val logStr = "Loading PublisherAdView ${adView.getAdSizesAsString()} " +
                "with adUnitId=${adView.adUnitId}"
            Timber.tag(getLOG_TAG(this)).v(logStr)
            adView.loadAd(adRequestBuilder.build())
        } catch (e: Exception) {
            Timber.tag(getLOG_TAG(this)).w(e, "Error loading ad")
        }
    }
}
