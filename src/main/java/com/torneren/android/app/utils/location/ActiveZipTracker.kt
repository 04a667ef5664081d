/*
 * Reads the stored location zip and hand-entered zip from ZipPreferences on every access, and
 * picks the active one by location permission, falling back to the station's default resource.
 * Nothing is cached, so a change in the store shows on the next call.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import com.hearst.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.R
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.preferences.ZipPreferences
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The user's zips as kept in [zipStore], with the station's default zip for when none is known.
 */
class ActiveZipTracker(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val zipStore: ZipPreferences,
    private val zipGetter: IZipGetter
) : IActiveZipTracker {

    override val userCurrentLocationZip: String?
        get() = zipStore.currentLocationZip

    override val userManuallyInputtedZip: String?
        get() = zipStore.manuallyInputtedZip

    /**
     * Read from resources on each access and never null, so getActiveZip never returns null
     * despite its type.
     */
    override val defaultZip: String
        get() = context.getString(R.string.station_default_zip)

    /** The zip of the device's location; empty while it is unknown. */
    override val followMeZip: String
        get() = userCurrentLocationZip.orEmpty()

    /**
     * With location permission the location's zip, else the one entered by hand; the default
     * zip when that one is missing or invalid.
     */
    override fun getActiveZip(): String? {
        // Permission alone picks the source: with permission, the hand-entered zip is never
        // considered, even when no location zip is stored.
        val zip = if (context.hasLocationPermissions()) userCurrentLocationZip else userManuallyInputtedZip
        // E.g. with permission and no location zip, null falls through to the default; an entered
        // zip that fails isZipValid does too.
        return zip?.takeIf { DataUtils.isZipValid(it) } ?: defaultZip
    }
}
