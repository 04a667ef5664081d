/*
 * Puts a Koin lookup of PushPreferences behind a function object holding the component, qualifier
 * and parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.preferences.PushPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [PushPreferences] from the Koin scope of the given component when invoked.
 */
class PushPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // Resolved again on every call, not stored here; callers receive Any and must cast it.
        return callbacks.getKoinScope().get(PushPreferences::class, qualifier, function)
    }
}
