/*
 * Only getCurrentLocation has a body here. It checks permission, asks every enabled provider for
 * its last known fix and keeps the newest one. No fresh updates are requested, so the result can
 * be old or missing.
 */
package com.torneren.android.app.utils.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.hearst.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.utils.BrazeFollowMeManager
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * The device's location for ad targeting and weather. There are no Google Play services (fused
 * location) here, so the location comes from the platform's LocationManager.
 */
class FusedLocationApiHelper(
    private val context: Context,
    private val dispatchers: CoroutineDispatcherProvider,
    private val locationDisclaimerManager: ILocationDisclaimerManager,
    private val stateStore: LocationStateStore,
    private val twcAlertManager: TwcAlertManager,
    private val brazeFollowMeManager: BrazeFollowMeManager,
) {

    /**
     * The most recent last-known location of the enabled providers; null without location
     * permission or when no provider has a fix.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(): Location? {
        // Checked first, so no provider is queried without permission; the MissingPermission lint
        // suppression relies on this check.
        if (!context.hasLocationPermissions()) return null
        // as? gives null instead of throwing when the service is missing or of another type.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null
        return try {
            // getProviders(true) lists only enabled providers; e.g. a gps fix with time 1000 and a
            // network fix with time 5000 give the network fix.
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            Timber.tag(LOG_TAG)
            Timber.w(e, "Location permission missing for a provider")
            null
        }
    }
}
