package net.sydalor.sdk.utils

/**
 * Process-wide state of the story ads.
 */
object NtvUtils {
    /** The last slide number tracked per story key (the key may be absent: null). */
    val trackedSlides: MutableMap<Int?, Int> = HashMap()
}
