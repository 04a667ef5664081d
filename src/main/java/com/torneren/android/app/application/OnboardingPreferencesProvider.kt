/*
 * Defers a Koin lookup of OnboardingPreferences behind a function object that captures the
 * component, qualifier and optional parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.preferences.OnboardingPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [OnboardingPreferences] from the Koin scope of the given component when invoked.
 */
class OnboardingPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // The lookup runs at invoke time, so a missing definition surfaces as a Koin exception
        // only then.
        return callbacks.getKoinScope().get(OnboardingPreferences::class, qualifier, function)
    }
}
