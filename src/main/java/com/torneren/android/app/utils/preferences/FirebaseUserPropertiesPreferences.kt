/*
 * Holds onboarding and first-content values, plus flags recording that they were set, in
 * BasePreferencesStorage, with every property reading and writing storage directly.
 */
package com.torneren.android.app.utils.preferences

class FirebaseUserPropertiesPreferences(
    private val storage: BasePreferencesStorage,
) {
    /**
     * An empty stored string reads as null, so assigning null removes the key, and assigning an
     * empty string also reads back as null.
     */
    var onboardingSolicitType: String?
        get() = storage.getString(KEY_ONBOARDING_SOLICIT_TYPE, "").takeIf { it.isNotEmpty() }
        set(value) {
            value?.let {
                storage.saveString(KEY_ONBOARDING_SOLICIT_TYPE, it)
            } ?: storage.remove(KEY_ONBOARDING_SOLICIT_TYPE)
        }

    /**
     * Same null and empty handling as onboardingSolicitType, under its own key.
     */
    var firstContentType: String?
        get() = storage.getString(KEY_FIRST_CONTENT_TYPE, "").takeIf { it.isNotEmpty() }
        set(value) {
            value?.let {
                storage.saveString(KEY_FIRST_CONTENT_TYPE, it)
            } ?: storage.remove(KEY_FIRST_CONTENT_TYPE)
        }

    /**
     * Each of these three flags defaults to false until something saves true.
     */
    var hasSetOnboardingSolicit: Boolean
        get() = storage.getBoolean(KEY_HAS_SET_ONBOARDING_SOLICIT, false)
        set(value) = storage.saveBoolean(KEY_HAS_SET_ONBOARDING_SOLICIT, value)

    var hasSetFirstContentType: Boolean
        get() = storage.getBoolean(KEY_HAS_SET_FIRST_CONTENT_TYPE, false)
        set(value) = storage.saveBoolean(KEY_HAS_SET_FIRST_CONTENT_TYPE, value)

    var hasShownWelcomeGate: Boolean
        get() = storage.getBoolean(KEY_HAS_SHOWN_WELCOME_GATE, false)
        set(value) = storage.saveBoolean(KEY_HAS_SHOWN_WELCOME_GATE, value)

    private companion object {
        const val KEY_ONBOARDING_SOLICIT_TYPE = "onboarding_solicit_type"
        const val KEY_FIRST_CONTENT_TYPE = "first_content_type"
        const val KEY_HAS_SET_ONBOARDING_SOLICIT = "has_set_onboarding_solicit"
        const val KEY_HAS_SET_FIRST_CONTENT_TYPE = "has_set_first_content_type"
        const val KEY_HAS_SHOWN_WELCOME_GATE = "has_shown_welcome_gate"
    }
}
