package com.torneren.android.app.utils

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * Looks up entries of the app config's drawer menu.
 */
object MenuItemFinder {
    /**
     * The first menu entry whose endpoint is [endpointValue]; null when none is or there is no menu.
     */
    fun getMenuItemWithMatchingEndpoint(
        menu: List<AppConfig.MenuItem>?,
        endpointValue: String
    ): AppConfig.MenuItem? = menu?.firstOrNull { it.endpoint == endpointValue }
}
