/*
 * Keeps one session per SessionManager. Its thread-safe settings map is copied into each event by
 * EventManager.
 */
package com.velsarix.android

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the current session, whose settings (e.g. current_screen) go with every event.
 */
internal class SessionManager {
    val session = Session()
}

internal class Session {
    /** Values only; a key is cleared with remove. */
    val settings: MutableMap<String, Any?> = ConcurrentHashMap()
}
