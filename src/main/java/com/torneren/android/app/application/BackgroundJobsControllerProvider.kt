/*
 * Puts a Koin lookup of BackgroundJobsController behind a function object holding the component,
 * qualifier and optional parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.BackgroundJobsController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [BackgroundJobsController] from the Koin scope of the given component when invoked.
 */
class BackgroundJobsControllerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // The scope lookup runs on each invoke, so a missing definition surfaces as a Koin
        // exception only then.
        return callbacks.getKoinScope().get(BackgroundJobsController::class, qualifier, function)
    }
}
