// Stand-in for the Connatix player SDK's listener (com.cnx.connatixplayersdk), which no registry
// serves: what the player reports to the app.
package com.cnx.connatixplayersdk.external.interfaces

import com.cnx.connatixplayersdk.external.models.PlayerEvent

interface ConnatixPlayerListener {
    /** Whether the player can reach its page; nothing to do unless overridden. */
    fun onConnectionChange(connected: Boolean) {}

    /** The page the player renders; nothing to do unless overridden. */
    fun receivedHTMLString(html: String) {}

    /** A player event, once listenForAllEvents has been called. */
    fun receivedConnatixEvent(event: PlayerEvent)
}
