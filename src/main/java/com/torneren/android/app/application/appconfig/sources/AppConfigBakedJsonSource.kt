/*
 * Reads the app config from a raw resource bundled with the app and parses it with the shared
 * AppGson parser.
 */
package com.torneren.android.app.application.appconfig.sources

import android.content.Context
import androidx.annotation.RawRes
import com.hearst.magnumapi.network.gson.AppGson
import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * The default config shipped in the app as a raw JSON resource.
 */
class AppConfigBakedJsonSource(
    private val context: Context,
    @RawRes private val rawResId: Int,
) : AppConfigSource {

    /**
     * Opens the resource and parses it again on every call; use closes the reader even when
     * parsing throws.
     */
    override suspend fun getAppConfig(): AppConfig? =
        context.resources.openRawResource(rawResId).bufferedReader().use { reader ->
            AppGson.CUSTOM.fromJson(reader, AppConfig::class.java)
        }
}
