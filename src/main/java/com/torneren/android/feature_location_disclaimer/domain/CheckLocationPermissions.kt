package com.torneren.android.feature_location_disclaimer.domain

import android.content.Context

/**
 * Checks the app's location permissions.
 */
class CheckLocationPermissions(
    private val context: Context
)
