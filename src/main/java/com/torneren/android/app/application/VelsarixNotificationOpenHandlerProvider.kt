/*
 * Puts a Koin lookup of VelsarixNotificationOpenHandler behind a function object holding the
 * component, qualifier and optional parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.push.velsarix.VelsarixNotificationOpenHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [VelsarixNotificationOpenHandler] from the Koin scope of the given component when invoked.
 */
class VelsarixNotificationOpenHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // Resolved on every invoke; a missing definition makes Koin throw here, and the Any result
        // needs a cast.
        return callbacks.getKoinScope().get(VelsarixNotificationOpenHandler::class, qualifier, function)
    }
}
