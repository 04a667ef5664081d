package com.torneren.android.app.utils.preferences

/**
 * Onboarding state kept in the app-wide store.
 */
class OnboardingPreferences(
    private val storage: BasePreferencesStorage
)
