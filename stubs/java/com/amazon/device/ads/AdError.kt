// Stand-in for Amazon Publisher Services' AdError (com.amazon.device.ads), which no registry
// serves: why a bid request got no bid.
package com.amazon.device.ads

class AdError(val code: Int, val message: String) {
    companion object {
        const val NO_FILL = 1
    }
}
