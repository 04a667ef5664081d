package com.torneren.android.app.application

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [SevereWeatherStore] from the Koin scope of the given component when invoked.
 */
class SevereWeatherStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * The scope is taken from the component at call time, so invoking before Koin starts will
     * fail.
     */
    override fun invoke(): Any {
        return callbacks.getKoinScope().get(SevereWeatherStore::class, qualifier, function)
    }
}
