// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which is in no resolvable
// version usable here: a banner size in dp.
package com.google.android.gms.ads

data class AdSize(val width: Int, val height: Int) {
    /** Reads like "320x50", the form ad sizes are logged in. */
    override fun toString(): String = "${width}x$height"
}
