/*
 * A read-only view of alert settings in which a null zip list is distinct from an empty one.
 */
package com.torneren.android.app.application

/**
 * The user's severe-weather alert settings: the zips subscribed to and whether alerts follow the
 * user's location.
 */
interface SevereWeatherStore {
    val severeWeatherZips: List<String>?
    val isFollowMeEnabled: Boolean
}
