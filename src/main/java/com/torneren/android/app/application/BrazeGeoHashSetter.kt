package com.torneren.android.app.application

/**
 * Sets or clears the user's geohash in Braze, so location-based campaigns reach the user.
 */
interface BrazeGeoHashSetter
