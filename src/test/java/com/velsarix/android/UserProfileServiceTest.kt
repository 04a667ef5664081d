/*
 * Drives PushSDK.UserProfile and checks the events it produces, taking them in send order with
 * nextEvent() and comparing action names and data as parsed JSON. Each test calls configure()
 * before the calls under test, except for one early external id call. The page-view test also
 * follows the session's current_screen setting. The deletion test checks that profile calls made
 * while the SDK is disabled are lost.
 */
package com.velsarix.android

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserProfileServiceTest : PushSdkTestBase() {
    private val profile = PushSDK.UserProfile

    @Test
    fun externalIdSendsOneEventPerChangeAndJsonNullToClear() {
        profile.setExternalId("user-7") // queued until the SDK is configured
        // The early call leaves the id unset until configure runs.
        assertNull(profile.externalId)
        configure()
        // The same id is set again, and only one user-7 event is expected before the clearing one.
        profile.setExternalId("user-7")
        assertEquals("user-7", profile.externalId)
        profile.setExternalId(null)

        assertEquals(JsonPrimitive("user-7"), nextEvent().data()["external_id"])
        val cleared = nextEvent()
        assertEquals("profile", cleared.action())
        // Clearing must send an explicit JsonNull under external_id, not leave the key out.
        assertEquals(JsonNull, cleared.data()["external_id"])
        assertNull(profile.externalId)
    }

    @Test
    fun profileValuesAndPageViewsWithTheSessionsCurrentScreen() {
        val sdk = configure()
        profile.set("zip", "10001")
        // A null map value goes out as JSON null ("pet":null) rather than being dropped.
        profile.set(hashMapOf("age" to 40, "pet" to null))
        profile.append("topics", listOf("weather"))
        profile.remove("topics", listOf("sports"))
        profile.trackActivity("Home")
        profile.trackActivity("Weather", listOf("radar"))

        val expected = listOf(
            "profile" to """{"zip":"10001"}""",
            "profile" to """{"age":40,"pet":null}""",
            "profile_append" to """{"topics":["weather"]}""",
            "profile_remove" to """{"topics":["sports"]}""",
            "view_page" to """{"page_url":"Home"}""",
            "view_page" to """{"page_url":"Weather","tags":["radar"]}""",
        )
        val events = expected.map { (action, data) ->
            nextEvent().also {
                assertEquals(action, it.action())
                // Parsed elements compare as maps, so key order in the literals above doesn't
                // matter.
                assertEquals(Json.parseToJsonElement(data), it["data"])
            }
        }
        // Each page view goes out with the screen before it, then becomes the current one.
        assertEquals(JsonPrimitive("Home"), events.last().getValue("session").jsonObject["current_screen"])
        assertEquals("Weather", sdk.sessionManager.session.settings["current_screen"])
        // A blank name removes current_screen instead of storing a space.
        profile.trackActivity(" ")
        assertFalse("current_screen" in sdk.sessionManager.session.settings)
    }

    @Test
    fun deletionRequestDisablesTheSdkUntilReverted() {
        val sdk = configure()
        profile.requestUserDeletion()
        assertEquals("user_deletion_request", nextEvent().action())
        assertEquals(true, profile.isDeleted)
        assertFalse(sdk.isEnabled)
        profile.set("dropped", 1)
        assertTrue(logged("SDK is disabled (UDR)"))

        profile.revertUserDeletion()
        assertEquals(false, profile.isDeleted)
        assertTrue(sdk.isEnabled)
        assertNull(sdk.disabledReason)
        profile.set("sent", 2)
        // The next event is this one, so the set made while disabled was dropped, not queued.
        assertEquals(Json.parseToJsonElement("""{"sent":2}"""), nextEvent()["data"])
    }
}
