package com.torneren.android.app.utils.location

import android.location.Location

/**
 * Reverse geocoding of a location.
 */
interface AddressResolver {
    /** Postal code of the address at [location]; null when unknown. */
    suspend fun getPostalCode(location: Location): String?
}
