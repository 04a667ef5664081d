package com.torneren.android.app.utils.location

import com.torneren.android.app.utils.preferences.BasePreferencesStorage

/**
 * Keeps the user's answer to the location disclaimer in [preferences].
 */
class LocationDisclaimerManager(
    private val preferences: BasePreferencesStorage
) : ILocationDisclaimerManager
