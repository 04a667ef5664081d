package com.torneren.android.app.utils.preferences

import com.torneren.android.app.utils.location.LocationStateStore

/**
 * The location state store of the location helper and the weather alert managers, kept in the
 * app-wide store.
 */
class LocationStatePreferences(
    private val storage: BasePreferencesStorage
) : LocationStateStore
