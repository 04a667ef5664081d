/*
 * A single-method use case that returns the app's name and version together.
 */
package com.torneren.android.app.application

/**
 * Gives the app's name and version.
 */
interface GetAppInformation {
    fun execute(): AppInformation
}
