package com.torneren.android.app.utils.location

import android.content.Context
import android.location.Location
import com.torneren.android.app.application.BrazeGeoHashSetter

/**
 * Looks up the zip code of a location through the address [addressResolver] finds for it.
 */
class ZipGetter(
    private val context: Context,
    private val addressResolver: AddressResolver,
    private val brazeGeoHashSetter: BrazeGeoHashSetter
) : IZipGetter {

    /**
     * Null without a location or when no address with a postal code is known for it.
     */
    override suspend fun getZipForLocation(location: Location?): String? =
        location?.let { addressResolver.getPostalCode(it) }
}
