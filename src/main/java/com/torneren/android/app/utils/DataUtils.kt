package com.torneren.android.app.utils

/**
 * Checks on plain data values.
 */
object DataUtils {
    /** A US zip code: exactly five digits. */
    private val ZIP_REGEX = Regex("^\\d{5}$")

    /**
     * True when [zip] is a five-digit US zip code; null, blank or anything else is invalid.
     */
    fun isZipValid(zip: String?): Boolean = zip != null && ZIP_REGEX.matches(zip)
}
