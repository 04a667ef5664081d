/*
 * Defers a Koin lookup of UserPushSubscriptionsManager behind a function object that captures the
 * component, qualifier and optional parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.push.UserPushSubscriptionsManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [UserPushSubscriptionsManager] from the Koin scope of the given component when invoked.
 */
class UserPushSubscriptionsManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // The lookup happens at invoke time, so the definition only has to be registered when this
        // runs.
        return callbacks.getKoinScope().get(UserPushSubscriptionsManager::class, qualifier, function)
    }
}
