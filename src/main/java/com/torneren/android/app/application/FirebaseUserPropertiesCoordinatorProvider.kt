/*
 * Defers a Koin lookup of FirebaseUserPropertiesCoordinator behind a function object that captures
 * the component, qualifier and optional parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [FirebaseUserPropertiesCoordinator] from the Koin scope of the given component when invoked.
 */
class FirebaseUserPropertiesCoordinatorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // The lookup happens at invoke time, not at construction, so the definition only has to
        // exist when this runs.
        return callbacks.getKoinScope().get(FirebaseUserPropertiesCoordinator::class, qualifier, function)
    }
}
