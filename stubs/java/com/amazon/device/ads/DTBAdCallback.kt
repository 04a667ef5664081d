// Stand-in for Amazon Publisher Services' DTBAdCallback (com.amazon.device.ads), which no registry
// serves: the answer to a bid request.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onSuccess(response: DTBAdResponse)
    fun onFailure(error: AdError)
}
