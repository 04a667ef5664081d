package com.torneren.android.app.utils.preferences

/**
 * Onboarding state kept in the app-wide store. No file reads a value yet; the onboarding screen
 * adds the ones it needs.
 */
class OnboardingPreferences(
    @Suppress("unused") private val storage: BasePreferencesStorage
)
