/*
 * Reads both zips from the shared storage on each access. Each getter reads with an empty default,
 * and takeIf turns that empty string into null.
 */
package com.torneren.android.app.utils.preferences

/**
 * The user's zips in the app-wide store: the one of the device's location and the one entered by
 * hand. An empty stored value reads as null.
 */
class ZipPreferences(
    private val storage: BasePreferencesStorage
) {

    /**
     * An unset key and a stored empty string both give null. A string made only of spaces is
     * returned as it is.
     */
    val currentLocationZip: String?
        get() = storage.getString(KEY_CURRENT_LOCATION_ZIP, "").takeIf { it.isNotEmpty() }

    val manuallyInputtedZip: String?
        get() = storage.getString(KEY_MANUALLY_INPUTTED_ZIP, "").takeIf { it.isNotEmpty() }

    private companion object {
        const val KEY_CURRENT_LOCATION_ZIP = "current_location_zip"
        const val KEY_MANUALLY_INPUTTED_ZIP = "manually_inputted_zip"
    }
}
