/*
 * Declares the e-commerce calls: adding and updating cart items, clearing the cart, and purchases
 * with optional items, purchase id and price.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommItem

/**
 * E-commerce events: cart changes and purchases.
 */
interface EComm {
    fun addToCart(items: List<PNECommItem>)

    fun updateCart(items: List<PNECommItem>)

    fun clearCart()

    fun trackPurchase()

    fun trackPurchase(items: List<PNECommItem>)

    fun trackPurchase(items: List<PNECommItem>, purchaseId: String)

    fun trackPurchase(items: List<PNECommItem>, purchaseId: String?, priceValue: String)
}
