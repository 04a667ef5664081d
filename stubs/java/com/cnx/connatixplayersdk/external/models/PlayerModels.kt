// Stand-in for the Connatix player SDK's models (com.cnx.connatixplayersdk.external.models),
// which no registry serves: the player's configuration and the events it reports.
package com.cnx.connatixplayersdk.external.models

/** Which player of which customer to show, and the app it shows in. */
data class ElementsConfig(
    val playerId: String,
    val customerId: String,
    val appSettings: AppSettings,
)

/** The app the player shows in, passed to the player's page as its settings. */
data class AppSettings(
    val domainUrl: String,
    val storeUrl: String,
    val appCategory: List<String>,
    val autoPlay: Boolean,
    val applyGDPRSettings: Boolean,
    val appPageUrl: String,
)

/** The kinds of event the player's page reports, by the name it reports them under. */
enum class PlayerEventType(val value: String) {
    PLAYER_RENDERED("playerRendered"),
    AD_EVENT("adEvent"),
}

/** One player event; [payload] is the page's data for it (JSON), if any. */
data class PlayerEvent(val type: PlayerEventType, val payload: String?)
