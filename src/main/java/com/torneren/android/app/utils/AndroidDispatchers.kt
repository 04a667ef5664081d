/*
 * Supplies the kotlinx.coroutines built-in dispatchers as the app's CoroutineDispatcherProvider.
 */
package com.torneren.android.app.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The platform's dispatchers: main thread for UI, IO pool for disk and network, default pool for
 * the rest.
 */
object AndroidDispatchers : CoroutineDispatcherProvider {
    /**
     * Dispatchers.Main fails unless a main-dispatcher module, such as the Android one, is on the
     * classpath.
     */
    override val ui: CoroutineDispatcher = Dispatchers.Main
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val bg: CoroutineDispatcher = Dispatchers.Default
}
