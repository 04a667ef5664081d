/*
 * Wraps a deferred Koin lookup of TwcAlertManager in a function object built from a component,
 * qualifier and parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.TwcAlertManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [TwcAlertManager] from the Koin scope of the given component when invoked.
 */
class TwcAlertManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // Each invoke asks the component's scope again; the result is typed Any, so callers cast
        // it.
        return callbacks.getKoinScope().get(TwcAlertManager::class, qualifier, function)
    }
}
