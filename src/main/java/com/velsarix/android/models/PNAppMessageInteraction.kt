package com.velsarix.android.models

/**
 * A user's action on a shown app message, as the message's platform bridge reports it.
 */
data class PNAppMessageInteraction(val messageId: String, val action: String)
