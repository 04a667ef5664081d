/*
 * Keeps the weather API settings in a process-wide singleton. Both fields stay null until init
 * runs, and a later init call overwrites them.
 */
package com.hearst.magnumapi.network.dewy

import com.hearst.magnumapi.network.WeatherDataGetter

import java.io.File

/** The Dewy weather API, set up once at start with a cache directory and the API mode. */
object DewyApi : WeatherDataGetter {

    /** Directory for cached weather responses; null until [init]. */
    var cacheDir: File? = null
        private set

    /** The API mode (environment) chosen at [init]; null until then. */
    var apiMode: String? = null
        private set

    fun init(cacheDir: File, apiMode: String) {
        this.cacheDir = cacheDir
        this.apiMode = apiMode
    }
}
