/*
 * Wraps a deferred Koin lookup of IActiveZipTracker in a function object built from a component,
 * qualifier and parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.location.IActiveZipTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [IActiveZipTracker] from the Koin scope of the given component when invoked.
 */
class IActiveZipTrackerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // Each call queries the component's scope anew and returns Any, leaving the cast to the
        // caller.
        return callbacks.getKoinScope().get(IActiveZipTracker::class, qualifier, function)
    }
}
