// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which is in no
// resolvable version usable here: the base of Ad Manager requests and the load error codes.
package com.google.android.gms.ads

open class AdRequest {
    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}
