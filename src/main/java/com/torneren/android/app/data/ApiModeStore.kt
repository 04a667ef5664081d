package com.torneren.android.app.data

/**
 * apiMode and featureDomain are writable; isBuildConfigured is read-only.
 */
interface ApiModeStore {

    var apiMode: String
    var featureDomain: String
    val isBuildConfigured: Boolean
}
