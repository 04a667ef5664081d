// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads), which is in no
// resolvable version usable here: the error code (one of AdRequest's ERROR_CODE_* values) and a
// message.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    /**
     * The SDK's toString prints a JSON object (code, message, domain, cause, response info)
     * instead.
     */
    override fun toString(): String = "LoadAdError(code=$code, message=$message)"
}
