package com.torneren.android.app.ads_analytics

import android.view.View

/**
 * Loads ads into banner views.
 */
interface AdLoader {
    /**
     * Starts an ad request and returns the view it loads into: [recycledAdView] when given, else a
     * new one; null when no ad can be shown.
     */
    fun loadNewAdRequest(recycledAdView: View?): View?
}
