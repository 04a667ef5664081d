package com.torneren.android.app.application

import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * The manifest's application class. It keeps [appConfig] loaded through the [AppConfigManager]
 * and sets the user's geohash through Braze.
 */
class Application : HTVApplication(), BrazeGeoHashSetter, KoinComponent, CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + get<CoroutineDispatcherProvider>().io

    /**
     * Braze is supported when the build carries a non-blank com_braze_api_key string; without it
     * the Braze SDK stays disabled.
     */
    override fun hasBrazeSupport(): Boolean {
        val apiKeyResId = resources.getIdentifier(BRAZE_API_KEY_RESOURCE, "string", packageName)
        return apiKeyResId != 0 && getString(apiKeyResId).isNotBlank()
    }

    /**
     * Loads the app config (remote, else stored, else baked) and keeps it in [appConfig]. Needs
     * Koin to be started.
     */
    fun loadAppConfig(): Job = launch {
        appConfig = get<AppConfigManager>().loadAppConfig()
        Timber.tag(LOG_TAG).d("App config loaded: ${appConfig != null}")
    }

    override fun setUserGeoHash(geoHash: String) = get<BrazeAnalytics>().setUserGeoHash(geoHash)

    override fun unSetUserGeoHash() = get<BrazeAnalytics>().unSetUserGeoHash()

    companion object {
        private const val BRAZE_API_KEY_RESOURCE = "com_braze_api_key"
    }
}
