/*
 * Maps config strings to item types by exact match.
 */
package com.velsarix.android.enums

/**
 * The kind of item an app's e-commerce config tracks: its raw value in the config and the key
 * its items are sent under. UNKNOWN stands for a raw value no constant knows.
 */
enum class PNECommItemType(val rawValue: String, val trackableKey: String) {
    PRODUCT("product", "products"),
    UNKNOWN("", ""),
    ;

    companion object {
        /**
         * UNKNOWN is skipped in the search, so an empty raw value also falls back to UNKNOWN.
         * Matching is case-sensitive, so "Product" gives UNKNOWN.
         */
        fun fromRawValue(rawValue: String): PNECommItemType =
            entries.firstOrNull { it != UNKNOWN && it.rawValue == rawValue } ?: UNKNOWN
    }
}
