/*
 * Defers resolving ResyncBrazePushSubscriptions through Koin until invoked, keeping the component,
 * qualifier and parameter factory passed in.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.push.ResyncBrazePushSubscriptions
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ResyncBrazePushSubscriptions] from the Koin scope of the given component when invoked.
 */
class ResyncBrazePushSubscriptionsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // A null qualifier selects the unqualified definition, and a null function passes no
        // parameters along.
        return callbacks.getKoinScope().get(ResyncBrazePushSubscriptions::class, qualifier, function)
    }
}
