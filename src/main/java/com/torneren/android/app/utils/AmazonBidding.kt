/*
 * Prepares and runs Amazon APS bid requests for ad slots. mapAdSizesToDTBAdSizes turns ad sizes
 * into Amazon slot sizes through AmazonSlotProvider. fetchAmazonBiddingParams sends those slots
 * with the user's privacy strings, suspends until the callback answers and returns the result as
 * an Either, so callers only see cancellation as an exception.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.google.android.gms.ads.AdSize
import com.hearst.android.hub.Either
import com.torneren.android.app.ads_analytics.AmazonSlotProvider
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/** The IAB key of the US privacy (CCPA) string in Amazon's bid request. */
private const val US_PRIVACY_KEY = "us_privacy"

/**
 * The Amazon (APS) slot sizes for [adSizes]: each size Amazon has a slot for, with that slot's id.
 * Sizes without a slot are left out.
 */
fun mapAdSizesToDTBAdSizes(
    context: Context,
    adSizes: Array<AdSize>,
    amazonSlotProvider: AmazonSlotProvider
): List<DTBAdSize> = adSizes.mapNotNull { adSize ->
    val slotUUID = amazonSlotProvider.getSlotUUID(adSize)
    // A size with no slot is only logged, and mapNotNull then drops it: three sizes with one
    // unknown give two slot sizes.
    if (slotUUID == null) {
        Timber.tag(context.LOG_TAG)
        Timber.d("No Amazon slot for ad size $adSize")
    }
    slotUUID?.let { DTBAdSize(width = adSize.width, height = adSize.height, slotUUID = it) }
}

/**
 * Asks Amazon for a bid on [slots], passing the user's privacy choices along: the US privacy
 * string of [ccpaRepository] and the APS privacy values of [consentUtils] (aps_privacy and, when
 * set, gpp). Right with the bid, Left when Amazon has none or the request fails.
 */
suspend fun fetchAmazonBiddingParams(
    slots: List<DTBAdSize>,
    ccpaRepository: CCPARepository,
    consentUtils: ConsentUtils
): Either<Throwable, DTBAdResponse> = try {
    val request = DTBAdRequest().apply {
        // Every slot goes into one request, so one callback answers for all of them.
        setSizes(*slots.toTypedArray())
        putCustomTarget(US_PRIVACY_KEY, ccpaRepository.getCCPAUSPrivacyString())
        val apsPrivacy = consentUtils.createJsonObjectWithCCPAPrivacyString()
        // Every key of the consent JSON becomes its own custom target, with its value read as a
        // string.
        apsPrivacy.keys().forEach { key -> putCustomTarget(key, apsPrivacy.getString(key)) }
    }
    // Suspends until either callback resumes it. Cancelling the caller ends the wait with
    // CancellationException.
    suspendCancellableCoroutine { continuation ->
        request.loadAd(object : DTBAdCallback {
            override fun onSuccess(response: DTBAdResponse) {
                continuation.resume(Either.Right(response))
            }

            override fun onFailure(error: AdError) {
                continuation.resume(
                    Either.Left(IllegalStateException("Amazon bid failed (${error.code}): ${error.message}"))
                )
            }
        })
    }
} catch (e: CancellationException) {
    // A cancelled caller stops here rather than getting a Left.
    throw e
} catch (e: Exception) {
    // Any other exception, such as one thrown while building the request, comes back as Left
    // instead of propagating.
    Either.Left(e)
}
