package com.torneren.android.app.application

/**
 * The app's display name and version name.
 */
data class AppInformation(
    val appName: String,
    val appVersionName: String,
)
