/*
 * Holds the fixed lookup from station code to Ketch property code; a plain get returns null for a
 * station that is not in the map.
 */
package com.torneren.android.app.consent

object KetchConstants {
    /**
     * Ketch property code of each station's app, by the station code KoinModules gives KetchManager.
     */
    val STATION_TO_PROPERTY_CODE_MAP: Map<String, String> = mapOf(
        "wcvb" to "station_android_app"
    )
}
