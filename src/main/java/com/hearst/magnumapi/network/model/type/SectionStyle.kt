/*
 * Lowercase constants let valueOf match the API strings directly.
 */
package com.hearst.magnumapi.network.model.type

/** How a feed draws a unit; constants are spelled as the API sends them. */
@Suppress("EnumEntryName")
enum class SectionStyle {
    standard,
    weather,
    severe_banner,
}
