/*
 * Declares the app-message calls: one trigger condition with its value, a map of them, or a
 * bridge's interaction report.
 */
package com.velsarix.android

import com.velsarix.android.models.PNAppMessageInteraction
import java.util.HashMap

/**
 * App messages: trigger conditions and the interactions of shown messages.
 */
interface AppMessages {
    fun trigger(condition: String, value: String)

    fun trigger(conditions: HashMap<String, String>)

    fun _platformBridgeProcessInteraction(interaction: PNAppMessageInteraction)
}
