/*
 * Puts a Koin lookup of GetOpenWrapConfig behind a function object holding the component,
 * qualifier and parameter factory.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.videoplayer.openwrap.GetOpenWrapConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetOpenWrapConfig] from the Koin scope of the given component when invoked.
 */
class GetOpenWrapConfigProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // Resolved on every invoke; a missing definition makes Koin throw here, and the Any result
        // needs a cast.
        return callbacks.getKoinScope().get(GetOpenWrapConfig::class, qualifier, function)
    }
}
