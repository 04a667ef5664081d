/*
 * Switches the app's API environment: it stores the mode, gives the content API the matching base
 * URL, and re-initialises the weather API with the mode and the cache directory when that API is a
 * DewyApi. Any other weather API is left as it is.
 */
package com.torneren.android.app.domain

import android.content.Context

import com.hearst.magnumapi.network.WeatherDataGetter
import com.hearst.magnumapi.network.dewy.DewyApi
import com.torneren.android.app.R
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.network.Api

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Stores the new API mode and re-points the content and weather APIs to that environment.
 */
class SetApiMode(
    private val apiModeStore: ApiModeStore,
    private val contentApi: Api,
    private val weatherApi: WeatherDataGetter
) : KoinComponent {

    private val context: Context by inject()

    fun execute(apiMode: String) {
        apiModeStore.setApiMode(apiMode)
        contentApi.setBaseUrl(getContentBaseUrl(apiMode))
        if (weatherApi is DewyApi) {
            // The weather API gets the mode as given, so an unknown mode reaches it unchanged
            // while the content API falls back to prod.
            weatherApi.init(context.cacheDir, apiMode)
        }
    }

    /**
     * Feature mode uses the domain typed in settings; an unknown mode falls back to prod.
     */
    private fun getContentBaseUrl(apiMode: String): String = when (apiMode) {
        MODE_STAGE -> context.getString(R.string.api_base_url_stage)
        MODE_QA -> context.getString(R.string.api_base_url_qa)
        // A missing trailing slash is added, so a domain typed with or without one yields the same
        // base URL.
        MODE_FEATURE -> apiModeStore.getFeatureDomain().let { if (it.endsWith("/")) it else "$it/" }
        else -> context.getString(R.string.api_base_url_prod)
    }

    private companion object {
        const val MODE_STAGE = "stage"
        const val MODE_QA = "qa"
        const val MODE_FEATURE = "feature"
    }
}
