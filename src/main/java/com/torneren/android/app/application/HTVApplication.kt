package com.torneren.android.app.application

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * The app's base Application: holds the loaded [AppConfig] that screens and ad loaders read.
 */
abstract class HTVApplication : android.app.Application() {

    /**
     * The current app config; null until it is loaded.
     */
    var appConfig: AppConfig? = null

    /**
     * True when this build talks to Braze (it carries a Braze API key).
     */
    abstract fun hasBrazeSupport(): Boolean
}
