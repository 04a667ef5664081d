/*
 * Runs a one-result reverse geocode on the IO dispatcher and keeps only the first address's postal
 * code.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException

/**
 * Reverse geocoding through the platform's [Geocoder].
 */
class AddressResolverImpl(
    private val context: Context
) : AddressResolver {

    /**
     * The geocoder blocks on the network, so the lookup runs on the IO dispatcher. Null when no
     * geocoder is present or it finds no address.
     */
    override suspend fun getPostalCode(location: Location): String? = withContext(Dispatchers.IO) {
        // Without a geocoding service on the device, the lookup is skipped.
        if (!Geocoder.isPresent()) return@withContext null
        try {
            // The synchronous getFromLocation overload is deprecated on newer API levels in favour
            // of a listener version; it blocks this IO thread until it answers or fails.
            @Suppress("DEPRECATION")
            Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.postalCode
        } catch (e: IOException) {
            Timber.tag(LOG_TAG)
            Timber.w(e, "Reverse geocoding failed")
            null
        }
    }
}
