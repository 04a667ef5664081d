/*
 * Defines the feed unit hierarchy that AppGson chooses from by the JSON type field. Every subclass
 * field is nullable or has a default, so a missing key reads as null, 0 or 0.0. The style lives in
 * the abstract base, outside the data classes' constructors, so it is left out of their equals,
 * hashCode and toString and can change without changing equality.
 */
package com.hearst.magnumapi.network.model.unit

import com.hearst.magnumapi.network.model.type.SectionStyle

/**
 * A unit of a feed. The JSON "type" field names the subclass (see [TYPES]); [style] says how the
 * feed draws it and may be changed by the screen.
 */
abstract class FeedUnit {
    var style: SectionStyle? = null

    /**
     * A new unit class needs an entry here; a type value missing from this map deserializes to
     * null rather than failing.
     */
    companion object {
        /** The JSON "type" value of each unit class. */
        val TYPES: Map<String, Class<out FeedUnit>> = mapOf(
            "webview" to WebviewUnit::class.java,
            "weather_weekend" to WeatherWeekendUnit::class.java,
            "utility_map" to UtilityMapUnit::class.java,
            "severe_banner" to SevereBannerUnit::class.java,
        )
    }
}

/** A web page shown inside the feed. */
data class WebviewUnit(val url: String? = null) : FeedUnit()

/** The weekend forecast: one row per part of the weekend. */
data class WeatherWeekendUnit(
    val title: String? = null,
    val day_parts: List<WeatherWeekendDayPart>? = null,
) : FeedUnit()

/** One weekend row; [icon] is the weather icon code. */
data class WeatherWeekendDayPart(
    val title: String? = null,
    val description: String? = null,
    val icon: String? = null,
)

/** A map of points (outages, closings...) each drawn as a marker. */
data class UtilityMapUnit(
    val title: String? = null,
    val items: List<UtilityMapPoint>? = null,
) : FeedUnit()

/** A point of a [UtilityMapUnit]: its content id, place and category icon. */
data class UtilityMapPoint(
    val coid: Int = 0,
    val title: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val icon_url: String? = null,
    val icon_background: String? = null,
)

/** A severe weather alert banner linking to its details. */
data class SevereBannerUnit(
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
) : FeedUnit()
