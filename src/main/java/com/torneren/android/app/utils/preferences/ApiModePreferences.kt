package com.torneren.android.app.utils.preferences

import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.utils.isValidMagnumEnv

/**
 * Implementation of [ApiModeStore] that stores the API mode in preferences.
 */
class ApiModePreferences(
    private val storage: BasePreferencesStorage
) : ApiModeStore {

    /**
     * Build config value for the API mode. Empty when none is configured.
     */
    val buildConfigMagnumEnv: String = ""

    /**
     * Falls back to "prod" when no mode has been stored yet.
     */
    override fun getApiMode(): String = storage.getString(
        KEY_API_MODE,
        DEFAULT_API_MODE
    )

    override fun setApiMode(mode: String) = storage.saveString(KEY_API_MODE, mode)

    /**
     * Returns an empty string when no custom domain has been stored.
     */
    override fun getFeatureDomain(): String = storage.getString(KEY_CUSTOM_URL, "")

    override fun setFeatureDomain(domain: String) = storage.saveString(KEY_CUSTOM_URL, domain)

    /**
     * Returns true if the build config value is set, valid and the stored API mode matches it.
     */
    override fun isBuildConfigured(): Boolean {
        // The blank check short-circuits, so isValidMagnumEnv only ever sees a non-blank value.
        return buildConfigMagnumEnv.isNotBlank() &&
            isValidMagnumEnv(buildConfigMagnumEnv) &&
            getApiMode() == buildConfigMagnumEnv
    }

    /**
     * Initializes the stored API mode from build config if available.
     */
    fun initializeWithBuildConfig() {
        // Overwrites whatever mode is stored, so a usable build value replaces any earlier
        // selection on each call.
        if (buildConfigMagnumEnv.isNotBlank() && isValidMagnumEnv(buildConfigMagnumEnv)) {
            setApiMode(buildConfigMagnumEnv)
        }
    }

    companion object {
        private const val KEY_API_MODE = "api_mode"
        private const val KEY_CUSTOM_URL = "url"
        private const val DEFAULT_API_MODE = "prod"
    }
}
