// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the Ad Manager classes
// the app uses are in no resolvable version. Only the callbacks the app's code overrides.
package com.google.android.gms.ads

/**
 * Callbacks of a banner's load; every one does nothing unless overridden.
 */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}
