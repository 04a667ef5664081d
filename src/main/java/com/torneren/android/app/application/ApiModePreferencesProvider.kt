/*
 * Defers a Koin lookup of ApiModePreferences behind a function object that captures the component,
 * qualifier and parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.preferences.ApiModePreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ApiModePreferences] from the Koin scope of the given component when invoked.
 */
class ApiModePreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // Resolved again on every call, not cached here; callers get Any and must cast it
        // themselves.
        return callbacks.getKoinScope().get(ApiModePreferences::class, qualifier, function)
    }
}
