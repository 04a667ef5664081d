package com.torneren.android.app.utils

/**
 * Keeps Braze's follow-me weather data (zip, geohash) in step with the user's location; its
 * members come with its implementation.
 */
interface BrazeFollowMeManager
