/*
 * Logs Google Mobile Ads listener callbacks through Timber, adding the ad's name to each message
 * when one is given. It is open so subclasses can extend it; an override that does not call super
 * loses that callback's log line.
 */
package com.torneren.android.app.ads_analytics

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import timber.log.Timber

open class LoggingAdListener(val adName: String = "") : AdListener() {

    /**
     * A blank name gives an empty prefix; adName "Top" gives "Top ->", so the message reads "Top
     * -> onAdLoaded".
     */
    private val adMessagePrefix: String
        get() = if (adName.isBlank()) "" else "$adName ->"

    override fun onAdLoaded() {
        Timber.tag(LOG_TAG).v("$adMessagePrefix onAdLoaded")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Logged as a warning with no throwable; the numeric error code is turned into text by
        // getErrorReason.
        Timber.tag(LOG_TAG).w(null as Throwable?, "$adMessagePrefix onAdFailedToLoad: ${getErrorReason(error.code)}")
    }

    override fun onAdOpened() {
        Timber.tag(LOG_TAG).v("$adMessagePrefix onAdOpened")
    }

    override fun onAdClosed() {
        Timber.tag(LOG_TAG).v("$adMessagePrefix onAdClosed")
    }

    /**
     * Turns four AdRequest error codes into readable text; any other code gives "No reason match".
     */
    private fun getErrorReason(errorCode: Int): String {
        return when (errorCode) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Internal error"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid request"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "Network Error"
            AdRequest.ERROR_CODE_NO_FILL -> "No fill"
            else -> "No reason match"
        }
    }
}
