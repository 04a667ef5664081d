/*
 * Each constant's string must match the emitted name exactly. The one that differs from its
 * constant is AD_CLICKED, emitted as "AdClickThru".
 */
package event

/**
 * The ad events of the player's external ad service that the page forwards to the Android
 * interface, each under the name the player emits it with.
 */
enum class AdEvent(val eventName: String) {
    AD_REQUEST("AdRequest"),
    AD_STARTED("AdStarted"),
    AD_PAUSED("AdPaused"),
    AD_RESUMED("AdResumed"),
    AD_SKIPPED("AdSkipped"),
    AD_CLICKED("AdClickThru"),
    AD_COMPLETE("AdComplete"),
    AD_ERROR("AdError")
}
