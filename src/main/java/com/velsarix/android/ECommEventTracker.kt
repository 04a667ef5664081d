/*
 * Sends e-commerce cart and purchase events through the SDK's event manager, but only once the SDK
 * is configured and the loaded application config allows it. Each public method is wrapped in
 * executeWhenConfiguredIfEnabled. Its dispatch method then goes through runWhenConfigured, which
 * loads the application config and calls handleApplicationConfig. That gate passes the e-commerce
 * config to the event-building lambda only when the FEAT_DOMAIN_INTEGRATIONS_ECOMM flag is
 * present, an ecommConfig exists and its item type is not UNKNOWN. Item payloads are lists of
 * id/quantity maps stored under the config's item-type trackableKey.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNECommItemType
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.models.PNECommConfig
import com.velsarix.android.models.PNECommItem

class ECommEventTracker : EComm {
    companion object {
        /**
         * Internal dispatch for [EComm.addToCart]. Sends `ADD_TO_CART`.
         */
        private fun dispatchAddToCart(items: List<PNECommItem>, sdk: PushSDK) {
            runWhenConfigured("addToCart(items:)") { config: PNECommConfig ->
                sendAddToCartEvent(sdk, items, config)
            }
        }

        private fun sendAddToCartEvent(
            sdk: PushSDK,
            items: List<PNECommItem>,
            config: PNECommConfig,
        ) {
            // For items (id a, quantity 2) and (id b, quantity 1), the payload is {trackableKey:
            // [{id: a, quantity: 2}, {id: b, quantity: 1}]}. An empty list still sends the key,
            // with an empty array.
            sdk.eventManager.track(
                PNTrackedEventAction.ADD_TO_CART,
                hashMapOf(
                    config.itemType.trackableKey to
                        items.map {
                            hashMapOf(
                                "id" to it.id,
                                "quantity" to it.quantity,
                            )
                        },
                ),
            )
        }

        /**
         * Internal dispatch for [EComm.trackPurchase]. Sends a `PURCHASE` event with no
         * additional payload fields.
         */
        private fun dispatchTrackPurchase(sdk: PushSDK) {
            runWhenConfigured("trackPurchase()") { config: PNECommConfig ->
                sendPurchaseEvent(sdk, config)
            }
        }

        private fun sendPurchaseEvent(
            sdk: PushSDK,
            config: PNECommConfig,
        ) {
            // Sends a null payload, unlike the items overloads, which always send a map even when
            // it is empty.
            sdk.eventManager.track(
                PNTrackedEventAction.PURCHASE,
                null,
            )
        }

        /**
         * Internal dispatch for [EComm.clearCart]. Sends `UPDATE_CART` with an empty items
         * array.
         */
        private fun dispatchClearCart(sdk: PushSDK) {
            runWhenConfigured("clearCart()") { config: PNECommConfig ->
                sdk.eventManager.track(
                    PNTrackedEventAction.UPDATE_CART,
                    hashMapOf(
                        config.itemType.trackableKey to emptyList<Map<String, Any?>>(),
                    ),
                )
            }
        }

        /**
         * Internal dispatch for [EComm.updateCart]. Sends `UPDATE_CART` with the given items.
         */
        private fun dispatchUpdateCart(items: List<PNECommItem>, sdk: PushSDK) {
            runWhenConfigured("updateCart(items:)") { config: PNECommConfig ->
                sendUpdateCartEvent(sdk, items, config)
            }
        }

        private fun sendUpdateCartEvent(
            sdk: PushSDK,
            items: List<PNECommItem>,
            config: PNECommConfig,
        ) {
            sdk.eventManager.track(
                PNTrackedEventAction.UPDATE_CART,
                hashMapOf(
                    config.itemType.trackableKey to
                        items.map {
                            hashMapOf(
                                "id" to it.id,
                                "quantity" to it.quantity,
                            )
                        },
                ),
            )
        }

        /**
         * Internal dispatch for [EComm.trackPurchase] with items and an optional purchase id
         * and price value.
         */
        private fun dispatchPurchaseWithIds(
            items: List<PNECommItem>,
            purchaseId: String?,
            priceValue: String?,
        ) {
            // Unlike the other dispatch methods, this one does the enabled-check wrapping itself,
            // so the trackPurchase overloads call it directly.
            PushSDK.executeWhenConfiguredIfEnabled { sdk ->
                dispatchPurchaseToSdk(purchaseId, priceValue, items, sdk)
            }
        }

        private fun dispatchPurchaseToSdk(
            purchaseId: String?,
            priceValue: String?,
            items: List<PNECommItem>,
            sdk: PushSDK,
        ) {
            runWhenConfigured("trackPurchase(items:purchaseId:priceValue:)") { config ->
                sendPurchaseWithDetails(purchaseId, priceValue, items, sdk, config)
            }
        }

        private fun sendPurchaseWithDetails(
            purchaseId: String?,
            priceValue: String?,
            items: List<PNECommItem>,
            sdk: PushSDK,
            config: PNECommConfig,
        ) {
            // Fields are added only when present. An empty items list with no ids sends an empty
            // map, while purchaseId p1 with one item gives {purchase_id: p1, trackableKey: [{id,
            // quantity}]}.
            val payload =
                hashMapOf<String, Any?>()
            if (purchaseId != null) {
                payload["purchase_id"] = purchaseId
            }
            if (priceValue != null) {
                payload["price_value"] = priceValue
            }
            // An empty items list leaves out the item key entirely, rather than sending an empty
            // array as clearCart does.
            if (items.isNotEmpty()) {
                payload[config.itemType.trackableKey] =
                    items.map {
                        hashMapOf("id" to it.id, "quantity" to it.quantity)
                    }
            }
            sdk.eventManager.track(PNTrackedEventAction.PURCHASE, payload)
        }

        private fun runWhenConfigured(
            functionName: String,
            function: (PNECommConfig) -> Unit,
        ) {
            // Waits for configuration with its own executeWhenConfigured call. The config is
            // loaded from that SDK instance, while the event itself is tracked on the sdk passed
            // to the dispatch method.
            PushSDK.executeWhenConfigured { sdk ->
                runWhenConfiguredWithSdk(function, functionName, sdk)
            }
        }

        private fun runWhenConfiguredWithSdk(
            function: (PNECommConfig) -> Unit,
            functionName: String,
            sdk: PushSDK,
        ) {
            // Config loading works through callbacks. On error only warnings are logged and the
            // event is not sent.
            sdk.applicationConfigProvider.load(
                onSuccess = { appConfig ->
                    handleApplicationConfig(function, appConfig)
                },
                onError = { error ->
                    logConfigLoadError(functionName, error)
                },
            )
        }

        /**
         * Checks run in order: feature flag, then presence of the e-commerce config, then a
         * recognized item type. Each failure logs its own warning, and the event is dropped.
         */
        private fun handleApplicationConfig(
            function: (PNECommConfig) -> Unit,
            appConfig: PNApplicationConfig,
        ) {
            val flags = appConfig.flags
            if (flags.contains("FEAT_DOMAIN_INTEGRATIONS_ECOMM")) {
                val ecommConfig = appConfig.ecommConfig
                if (ecommConfig != null) {
                    // Check if the config is in a bad
                    // state or not
                    if (ecommConfig.itemType == PNECommItemType.UNKNOWN) {
                        // Rejecting UNKNOWN here means every event lambda only sees a recognized
                        // item type. The raw value is logged for diagnosis.
                        LogHolder.log.warn(
                            "E-Commerce configuration has unrecognized item type: ${ecommConfig.itemTypeRawValue}",
                        )
                        return
                    }
                    function(ecommConfig)
                } else {
                    LogHolder.log.warn("E-Commerce configuration is not defined for this application")
                }
            } else {
                LogHolder.log.warn("E-Commerce support is not currently enabled for this application")
            }
        }

        private fun logConfigLoadError(
            functionName: String,
            error: Throwable,
        ) {
            // The error is logged on its own line, before the message naming the public call whose
            // config load failed.
            LogHolder.log.warn(error.toString())
            LogHolder.log.warn("[$functionName] Unable to load Application Config")
        }
    }

    override fun addToCart(items: List<PNECommItem>) {
        PushSDK.executeWhenConfiguredIfEnabled { sdk ->
            dispatchAddToCart(items, sdk)
        }
    }

    override fun clearCart() {
        PushSDK.executeWhenConfiguredIfEnabled { sdk ->
            dispatchClearCart(sdk)
        }
    }

    override fun trackPurchase() {
        PushSDK.executeWhenConfiguredIfEnabled { sdk ->
            dispatchTrackPurchase(sdk)
        }
    }

    /**
     * The non-null priceValue is widened to String? for the shared path, which puts it in the
     * payload.
     */
    override fun trackPurchase(
        items: List<PNECommItem>,
        purchaseId: String?,
        priceValue: String,
    ) {
        dispatchPurchaseWithIds(items, purchaseId, priceValue)
    }

    override fun trackPurchase(items: List<PNECommItem>) {
        // Both optional fields are null here, so the payload holds at most the items.
        dispatchPurchaseWithIds(items, null, null)
    }

    override fun trackPurchase(
        items: List<PNECommItem>,
        purchaseId: String,
    ) {
        dispatchPurchaseWithIds(items, purchaseId, null)
    }

    override fun updateCart(items: List<PNECommItem>) {
        PushSDK.executeWhenConfiguredIfEnabled { sdk ->
            dispatchUpdateCart(items, sdk)
        }
    }
}
