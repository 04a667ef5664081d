/*
 * Stored by name in preferences, so a renamed constant makes a saved status read as null.
 */
package com.velsarix.android.enums

/**
 * The user's answer to the notification permission: subscribed with a token, or refused.
 */
enum class PNSubscriberStatus {
    SUBSCRIBED,
    DENIED,
    DISMISSED,
}
