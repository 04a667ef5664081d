/*
 * Checks the events ECommEventTracker posts for cart and purchase calls. Calls are refused with a
 * warning when the loaded config lacks the e-commerce flag, lacks the e-commerce config or names
 * an unknown item type. Each call loads a config before deciding, so after the initial load the
 * served configs map one to one onto calls.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommItem
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ECommEventTrackerTest : PushSdkTestBase() {
    /**
     * Items serialize as their id and quantity, matching itemsJson.
     */
    private val items = listOf(PNECommItem(id = "sku-1", quantity = 2))
    private val itemsJson = """[{"id":"sku-1","quantity":2}]"""

    @Test
    fun cartAndPurchaseEventsCarryTheItemTypesKey() {
        configure()
        val tracker = ECommEventTracker()
        tracker.addToCart(items)
        tracker.updateCart(items)
        tracker.clearCart()
        tracker.trackPurchase()
        tracker.trackPurchase(items, "order-9", "12.50")
        tracker.trackPurchase(emptyList())

        // Calls run in order, each after its own config load.
        val expected = listOf(
            "add_to_cart" to """{"products":$itemsJson}""",
            "update_cart" to """{"products":$itemsJson}""",
            "update_cart" to """{"products":[]}""",
            "purchase" to null,
            "purchase" to """{"purchase_id":"order-9","price_value":"12.50","products":$itemsJson}""",
            "purchase" to "{}",
        )
        for ((action, data) in expected) {
            val event = nextEvent()
            assertEquals(action, event.action())
            // Data is compared with JsonNull, so for the bare purchase the key must be present
            // with a null value, not missing.
            assertEquals(data?.let { Json.parseToJsonElement(it) } ?: JsonNull, event["data"])
        }
    }

    @Test
    fun missingFlagConfigOrItemTypeIsRefusedWithAWarning() {
        // After the initial load, the three adds get the three faulty configs and the purchase
        // gets the default one.
        serveConfigs(
            DEFAULT_CONFIG,
            """{"flags":[],"ecomm_config":{"item_type":"product"}}""",
            """{"flags":["FEAT_DOMAIN_INTEGRATIONS_ECOMM"]}""",
            """{"flags":["FEAT_DOMAIN_INTEGRATIONS_ECOMM"],"ecomm_config":{"item_type":"bundle"}}""",
        )
        configure()
        repeat(3) { ECommEventTracker().addToCart(items) }
        ECommEventTracker().trackPurchase(items, "order-1")

        // The purchase is the first event to arrive, so none of the refused adds was posted.
        val sent: JsonObject = nextEvent()
        assertEquals("purchase", sent.action())
        assertEquals(1, sent.data().getValue("products").jsonArray.size)
        assertTrue(logged("E-Commerce support is not currently enabled for this application"))
        assertTrue(logged("E-Commerce configuration is not defined for this application"))
        assertTrue(logged("E-Commerce configuration has unrecognized item type: bundle"))
    }
}
