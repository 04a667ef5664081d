/*
 * Picks the app config from three sources in a fixed order, and refreshes the stored copy with
 * every remote fetch that succeeds.
 */
package com.torneren.android.app.application.appconfig

import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.sources.AppConfigSource
import com.torneren.android.app.application.appconfig.sources.AppConfigWritableSource
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * The remote config wins and is saved on the device; when it can't be fetched, the last saved one
 * is used, and before any was saved, the config baked into the app.
 */
class AppConfigRepoImpl(
    private val bakedJsonSource: AppConfigSource,
    private val magnumApi: AppConfigSource,
    private val storageSource: AppConfigWritableSource,
) : AppConfigRepo {

    override suspend fun getAppConfig(): AppConfig? {
        val remoteConfig = magnumApi.getAppConfig()
        if (remoteConfig != null) {
            // Saving before returning means a later load that can't reach the remote gets this
            // config from storage instead of the baked one.
            storageSource.saveAppConfig(remoteConfig)
            return remoteConfig
        }
        Timber.tag(LOG_TAG).d("Remote app config unavailable, using the stored or baked one")
        // The baked source is read only when storage holds nothing, e.g. on a first start with no
        // network.
        return storageSource.getAppConfig() ?: bakedJsonSource.getAppConfig()
    }
}
