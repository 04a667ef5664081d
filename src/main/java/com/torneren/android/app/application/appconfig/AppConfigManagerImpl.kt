/*
 * Caches the app config loaded through the repository, and appConfig and getConfig both read that
 * same cached value.
 */
package com.torneren.android.app.application.appconfig

import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.ads_analytics.IAnalyticsService

/**
 * Keeps the config the [repo] gives. A load that finds none keeps the previous config.
 */
class AppConfigManagerImpl(
    private val repo: AppConfigRepo,
    private val analyticsService: IAnalyticsService,
) : AppConfigManager {

    /**
     * Volatile, so a config set by a load on one thread is seen by readers on any other thread.
     */
    @Volatile
    override var appConfig: AppConfig? = null
        private set

    override fun getConfig(): AppConfig? = appConfig

    override suspend fun loadAppConfig(): AppConfig? {
        repo.getAppConfig()?.let { appConfig = it }
        return appConfig
    }
}
