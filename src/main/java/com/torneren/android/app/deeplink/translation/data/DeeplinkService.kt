/*
 * Creates typed HTTP clients of the deeplink translation endpoints from their interface classes.
 */
package com.torneren.android.app.deeplink.translation.data

/**
 * Builds the HTTP proxies of the deeplink translation endpoints.
 */
interface DeeplinkService {
    fun <T> createService(service: Class<T>): T
}
