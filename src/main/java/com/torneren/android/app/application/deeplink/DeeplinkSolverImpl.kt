/*
 * Decides whether a URI is one of the app's deeplinks by its scheme alone, ignoring host and path.
 * HTVBrazeDeeplinkHandler uses that answer to choose between routing the link itself and passing
 * it on to Braze.
 */
package com.torneren.android.app.application.deeplink

import android.net.Uri
import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.location.FusedLocationApiHelper

/**
 * Recognises the app's own deeplinks: URIs of the app's scheme, which NotificationRouterActivity
 * routes by their host.
 */
class DeeplinkSolverImpl(
    private val fusedLocationApiHelper: FusedLocationApiHelper,
    private val getAppConfig: () -> AppConfig?,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager,
    private val brazeAnalytics: BrazeAnalytics,
    private val ccpaHandler: CCPAHandler,
    private val firebaseUserPropertiesCoordinator: FirebaseUserPropertiesCoordinator
) : DeeplinkSolver {

    override fun isDeeplink(uri: Uri): Boolean = uri.scheme.equals(APP_SCHEME, ignoreCase = true)

    companion object {
        /** Scheme of the app's deeplinks, e.g. `htv://weather`. */
        const val APP_SCHEME = "htv"
    }
}
