/*
 * Checks location permission at runtime; either grant is enough, so an app holding only coarse
 * location still gets true.
 */
package com.hearst.android.hub.androidutils.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/** True when the app holds fine or coarse location permission. */
fun Context.hasLocationPermissions(): Boolean =
    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
