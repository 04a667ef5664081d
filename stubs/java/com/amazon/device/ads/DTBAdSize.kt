// Stand-in for Amazon Publisher Services' DTBAdSize (com.amazon.device.ads), which no registry
// serves: a slot size to bid on and the APS slot id it belongs to.
package com.amazon.device.ads

data class DTBAdSize(val width: Int, val height: Int, val slotUUID: String)
