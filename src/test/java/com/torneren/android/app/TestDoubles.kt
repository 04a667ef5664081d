/*
 * Replacements tests pass into app classes in place of real dispatchers and a config loader. The
 * first makes every coroutine run inline, and the second serves a config fixed at construction.
 */
package com.torneren.android.app

import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.CoroutineDispatcherProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Runs each coroutine at once on the calling thread, so a test sees its outcome right away. */
object UnconfinedDispatchers : CoroutineDispatcherProvider {
    override val ui: CoroutineDispatcher = Dispatchers.Unconfined
    override val io: CoroutineDispatcher = Dispatchers.Unconfined
    override val bg: CoroutineDispatcher = Dispatchers.Unconfined
}

/** An [AppConfigManager] that always holds [appConfig], as if it had loaded it. */
class FixedAppConfigManager(override val appConfig: AppConfig?) : AppConfigManager {
    override fun getConfig() = appConfig
    /**
     * Nothing is fetched: the same object comes back, so a manager built with null gives null from
     * every accessor.
     */
    override suspend fun loadAppConfig() = appConfig
}
