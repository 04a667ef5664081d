// Stand-in for the Ketch consent SDK's data types (com.ketch.android.data), which no registry
// serves: only the types and values the app's KetchManager uses and the stand-in Ketch reports.
package com.ketch.android.data

/**
 * The user's consent: purpose code to whether the purpose is allowed. Null when no purposes are
 * known.
 */
data class Consent(val purposes: Map<String, Boolean>? = null)

/** Why a consent or preferences experience went away. */
enum class HideExperienceStatus {
    /** The user made a choice. */
    SetConsent,

    /** No experience was shown. */
    WillNotShow,
}

/** Which experience is about to be shown. */
enum class WillShowExperienceType {
    ConsentExperience,
    PreferenceExperience,
}

/** The configuration loaded for an organization and property in a jurisdiction. */
data class KetchConfig(
    val organizationCode: String,
    val propertyCode: String,
    val jurisdiction: String?,
)
