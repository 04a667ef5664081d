package com.torneren.android.app.data

/**
 * The API mode and the feature domain can be read and written; whether the build configured the
 * mode can only be read.
 */
interface ApiModeStore {

    fun getApiMode(): String
    fun setApiMode(mode: String)
    fun getFeatureDomain(): String
    fun setFeatureDomain(domain: String)
    fun isBuildConfigured(): Boolean
}
