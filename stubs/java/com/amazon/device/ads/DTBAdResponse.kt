// Stand-in for Amazon Publisher Services' DTBAdResponse (com.amazon.device.ads), which no registry
// serves: the winning bid's id, the host its creative is cached on and its price points.
package com.amazon.device.ads

class DTBAdResponse(
    val bidId: String,
    val host: String,
    val defaultPricePoints: String,
)
