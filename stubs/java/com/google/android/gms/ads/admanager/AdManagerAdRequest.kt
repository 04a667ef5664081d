// Stand-in for Google Mobile Ads' AdManagerAdRequest (com.google.android.gms.ads.admanager), which
// is in no resolvable version usable here: a request carrying a content URL and custom targeting.
package com.google.android.gms.ads.admanager

import android.os.Bundle
import com.google.android.gms.ads.AdRequest

/**
 * What an Ad Manager banner is asked for. [customTargeting] holds the key-value pairs added on the
 * builder (strings), [contentUrl] the page the ad shows beside.
 */
class AdManagerAdRequest private constructor(
    val contentUrl: String?,
    val customTargeting: Bundle,
) : AdRequest() {

    class Builder {
        private var url: String? = null
        private val targeting = Bundle()

        /**
         * Any string passes here; the SDK's builder rejects an empty content URL or one over 512
         * characters.
         */
        fun setContentUrl(contentUrl: String): Builder = apply { url = contentUrl }

        /** A key added again replaces its earlier value. */
        fun addCustomTargeting(key: String, value: String): Builder =
            apply { targeting.putString(key, value) }

        /** The request gets its own copy, so later changes to the builder don't reach it. */
        fun build(): AdManagerAdRequest = AdManagerAdRequest(url, Bundle(targeting))
    }
}
