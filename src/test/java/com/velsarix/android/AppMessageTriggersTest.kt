/*
 * Checks that app message triggers, given as one condition and value or as a map, are posted to
 * the platform as app_message_trigger events, and that a trigger is refused with a logged error
 * while the loaded config disables app messages.
 */
package com.velsarix.android

import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppMessageTriggersTest : PushSdkTestBase() {
    @Test
    fun triggersReachTheControllerAndThePlatform() {
        configure()
        AppMessageTriggers().trigger("screen", "home")
        AppMessageTriggers().trigger(hashMapOf("section" to "weather"))

        for ((condition, value) in listOf("screen" to "home", "section" to "weather")) {
            val event = nextEvent()
            assertEquals("app_message_trigger", event.action())
            assertEquals(JsonPrimitive(condition), event.data()["condition"])
            assertEquals(JsonPrimitive(value), event.data()["value"])
        }
    }

    @Test
    fun disabledAppMessagesAreRefusedWithAnError() {
        // The first served config goes to the initial load and the second to the first trigger,
        // which is refused; the second trigger gets the default config and is sent.
        serveConfigs(DEFAULT_CONFIG, """{"flags":[],"app_messages_enabled":false}""")
        configure()
        AppMessageTriggers().trigger("screen", "refused")
        AppMessageTriggers().trigger("screen", "sent")

        // The first event to arrive is the second trigger's, so the refused trigger posted
        // nothing.
        assertEquals(JsonPrimitive("sent"), nextEvent().data()["value"])
        assertTrue(logged("App Messages are not currently enabled for this application"))
    }
}
