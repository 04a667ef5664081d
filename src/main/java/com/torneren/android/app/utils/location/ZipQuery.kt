package com.torneren.android.app.utils.location

/**
 * A weather lookup for [zip]; [locationName] is the place's display name (empty when unknown).
 */
data class ZipQuery(val zip: String, val locationName: String)
