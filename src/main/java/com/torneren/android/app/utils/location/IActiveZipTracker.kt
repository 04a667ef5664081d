package com.torneren.android.app.utils.location

/**
 * The user's zip codes: from the current location, entered by hand, the station's default and the
 * one follow-me weather uses.
 */
interface IActiveZipTracker {
    /** Zip of the device's current location; null when unknown. */
    val userCurrentLocationZip: String?

    /** Zip the user entered; null when none. */
    val userManuallyInputtedZip: String?

    /** The station's default zip, used when no other is known. */
    val defaultZip: String

    /** Zip follow-me weather alerts are for. */
    val followMeZip: String

    /** The zip currently in use; null when none is known. */
    fun getActiveZip(): String?
}
