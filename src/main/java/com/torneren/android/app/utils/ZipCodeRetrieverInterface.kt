package com.torneren.android.app.utils

import android.location.Location

/**
 * An interface to create a dependency on zip codes, providing a method to look up the
 * zip based on the location.
 */
interface ZipCodeRetrieverInterface {
    /**
     * Both the location and the returned zip may be null.
     */
    suspend fun getZipForLocation(location: Location?): String?
}
