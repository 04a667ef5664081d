/*
 * Builds the custom targeting added to an Ad Manager request from page meta, device location, ad
 * id, privacy flags and any bidder extras. Subclasses pass their request builder to
 * addCustomParams, which sets the content URL, may fill coid from that URL, and copies the map
 * from populateCustomTargetingParams into the builder. coid is mutable and kept on the instance,
 * so a value parsed for one request is reused by later ones.
 */
package com.torneren.android.app.ads_analytics

import android.location.Location
import android.net.Uri
import com.amazon.device.ads.DTBAdResponse
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.hearst.android.hub.androidutils.miscellaneous.getLOG_TAG
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.utils.getCoidFromUriLastPath
import com.torneren.android.app.utils.kotlinextensions.executeIfVisible
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

abstract class AdLoaderBase(
    activity: HTVActivity,
    val adSizes: Array<AdSize>,
    val providedMeta: Meta? = null,
    val pos: String,
    val pgType: String,
    var coid: String? = null,
) : KoinComponent {

    private val appInstanceFusedLocationHelper: FusedLocationApiHelper by inject()
    private val ccpaRepository: CCPARepository by inject()
    private val adService: IAdService by inject()
    private val activityReference: WeakReference<HTVActivity> = WeakReference(activity)
    /**
     * Constructor meta takes precedence; otherwise the activity's current meta, or null once the
     * activity reference is cleared.
     */
    private val meta: Meta? get() = providedMeta ?: activityReference.get()?.meta

    /**
     * Turns an Amazon bid response into three amzn keys that populateCustomTargetingParams later
     * merges into the targeting.
     */
    protected fun makeNetworkExtrasMapFrom(dtbAdResponse: DTBAdResponse): Map<String, String> =
        mapOf(
            "amzn_b" to dtbAdResponse.bidId,
            "amzn_h" to dtbAdResponse.host,
            "amznslots" to dtbAdResponse.defaultPricePoints
        )

    protected fun addCustomParams(
        adRequestBuilder: AdManagerAdRequest.Builder,
        networkExtras: Map<String, String>?
    ): AdManagerAdRequest.Builder {
        // Whether this block runs is decided by executeIfVisible; when it does not, the builder
        // comes back with no content URL or targeting added.
        activityReference.executeIfVisible {
            // get Location
            val currentLocation = appInstanceFusedLocationHelper.getCurrentLocation()

            // set content url and try to fill in CoId if it is not already filled
            meta?.url?.takeIf { it.isNotBlank() }?.let { url ->
                adRequestBuilder.setContentUrl(url)

                // if the article id is not set yet, try to get it from the url
                if (coid == null) {
                    val uri = meta?.url?.let { Uri.parse(it) }
                    // try to parse the url and set the COID from the ending part of the Uri
                    val coidNum: Int = getCoidFromUriLastPath(uri)
                    // Only a positive number is kept: if the last path segment yields 0 or less,
                    // coid stays null and artid is left out of the targeting.
                    if (coidNum > 0) {
                        coid = coidNum.toString()
                    }
                }
            }

            // Add in the custom targeting params
            val customTargetingParams: Map<String, String> =
                populateCustomTargetingParams(this@executeIfVisible, currentLocation, networkExtras ?: emptyMap())
            Timber.tag(getLOG_TAG(this@AdLoaderBase)).d("Additional Custom Targeting Parameters: $customTargetingParams")
            customTargetingParams.forEach { (key, value) ->
                adRequestBuilder.addCustomTargeting(key, value)
            }
        }

        // Returns the same builder it was given, carrying a content URL and targeting only if the
        // block ran.
        return adRequestBuilder
    }

    protected fun populateCustomTargetingParams(
        activity: HTVActivity,
        currentLocation: Location?,
        existingParams: Map<String, String>
    ): Map<String, String> {
        // Read once here for dp; the rdp check below queries the repository again.
        val isCcpaOptOut = ccpaRepository.hasUserOptedOutOfSale()

        return (
            mutableMapOf<String, String>().apply {
                // The caller's extras go in first, so a fixed key below with a non-blank value
                // replaces an extra of the same name.
                putAll(existingParams)
                // Null or blank values are skipped. A missing location still sends "0", e.g. no
                // fix gives latitude=0, longitude=0, accuracy=0, while a null coid or section
                // drops artid or sect entirely. AdID is sent only when limit ad tracking is off.
                mapOf(
                    "pos" to pos,
                    "tool" to pgType,
                    "viewport" to "app",
                    "site" to adService.getArgSite(activity),
                    "latitude" to (currentLocation?.latitude?.toString() ?: "0"),
                    "longitude" to (currentLocation?.longitude?.toString() ?: "0"),
                    "accuracy" to (currentLocation?.accuracy?.toString() ?: "0"),
                    "artid" to coid,
                    "page" to meta?.collection,
                    "sect" to meta?.section,
                    "sub" to meta?.subsection,
                    "clc" to meta?.all_collections,
                    "dp" to if (isCcpaOptOut) "1" else "0",
                    "AdID" to if (!adService.isLimitAdTrackingEnabled) adService.adId else null,
                ).forEach { (key, value) ->
                    if (!value.isNullOrBlank()) {
                        put(key, value)
                    }
                }

                // An opted-out user gets both dp=1 from the map above and this extra rdp=1 key.
                if (ccpaRepository.hasUserOptedOutOfSale()) {
                    Timber.tag(getLOG_TAG(this@AdLoaderBase)).d("appending rdp=1")
                    put("rdp", "1")
                }

                // The GPP string is added only when non-blank, so a blank string leaves no gpp
                // key.
                ccpaRepository.getIABGppHDRGppString().also { iabGppHDRGppString ->
                    if (iabGppHDRGppString.isNotBlank()) {
                        put("gpp", iabGppHDRGppString)
                        Timber.tag(getLOG_TAG(this@AdLoaderBase))
                            .d("Google IMA: Adding GPP string: $iabGppHDRGppString")
                    }
                }
            }
            )
    }
}
