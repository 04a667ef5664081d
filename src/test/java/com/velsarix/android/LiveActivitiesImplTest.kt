/*
 * Checks LiveActivitiesImpl. Registering a handler posts a push-to-start registration under the
 * handler's name, and start posts a live_activity start event with the content state. remove and
 * removeAll post end events, and the controller forgets the removed activities. Calls are refused
 * with a logged message while the user is not subscribed, or when start names a handler that was
 * not registered.
 */
package com.velsarix.android

import com.velsarix.android.liveactivities.LiveActivityController
import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityHandler
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveActivitiesImplTest : PushSdkTestBase() {
    private val handler = PNLiveActivityHandler(name = "score", channelId = "scores")

    /**
     * Reads the next posted event and checks its action and activity id, and checks the type only
     * when one is given.
     */
    private fun assertEvent(action: String, activityId: String, type: String? = null) {
        val event = nextEvent()
        assertEquals(action, event.action())
        assertEquals(JsonPrimitive(activityId), event.data()["activity_id"])
        type?.let { assertEquals(JsonPrimitive(it), event.data()["type"]) }
    }

    @Test
    fun registerStartRemoveAndRemoveAll() {
        val sdk = configure()
        LiveActivitiesImpl.register(handler)
        LiveActivitiesImpl.start("game-1", "score", ContentState(mapOf("home" to 2)))
        LiveActivitiesImpl.start("game-2", "score", ContentState(emptyMap()))
        LiveActivitiesImpl.start("game-3", "score", ContentState(emptyMap()))
        LiveActivitiesImpl.remove("game-1")
        LiveActivitiesImpl.removeAll()

        assertEvent("live_activity_register_push_to_start", "score")
        // The first start's event is read whole, to check that its content state keeps the value 2
        // under "home".
        val started = nextEvent()
        assertEquals(JsonPrimitive(2), started.data().getValue("content_state").jsonObject["home"])
        assertEvent("live_activity", "game-2", "start")
        assertEvent("live_activity", "game-3", "start")
        assertEvent("live_activity", "game-1", "end")
        // removeAll ends game-2 and game-3 in no fixed order, so their ids are compared as a set.
        val ended = List(2) { nextEvent() }.map { it.data()["activity_id"] }.toSet()
        assertEquals(setOf(JsonPrimitive("game-2"), JsonPrimitive("game-3")), ended)
        assertTrue((sdk.liveActivityController as LiveActivityController).activities.isEmpty())
    }

    @Test
    fun refusedWhenNotSubscribedOrTheHandlerIsUnknown() {
        // Unsubscribed, so neither register nor start posts anything.
        configure(subscribed = false)
        LiveActivitiesImpl.register(handler)
        LiveActivitiesImpl.start("game-1", "score", ContentState(emptyMap()))
        assertTrue(logged("Unable to register push to start for Live Activity. User is not subscribed"))
        assertTrue(logged("Live Activity unable to start. User is not subscribed"))

        setSubscribed(true)
        // Now subscribed, but the earlier register was refused, so no handler is known for
        // "score".
        LiveActivitiesImpl.start("game-1", "score", ContentState(emptyMap()))
        assertTrue(logged("No handler score registered for activity id: game-1"))
        LiveActivitiesImpl.register(handler)
        // The register event is the first to arrive, so none of the refused calls posted.
        assertEvent("live_activity_register_push_to_start", "score")
    }
}
