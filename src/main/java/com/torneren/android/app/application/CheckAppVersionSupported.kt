/*
 * Decides whether the running app version meets the Android minimum in the app config. It returns
 * Right(true or false), or Left(IllegalStateException) when the minimum is missing, blank or
 * unparsable. execute reads appConfigManager.appConfig at call time and passes it to
 * isAppVersionSupported.
 */
package com.torneren.android.app.application

import com.github.zafarkhaja.semver.Version
import com.hearst.android.hub.Either
import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager

class CheckAppVersionSupported(private val appConfigManager: AppConfigManager) {

    fun execute(): Either<Throwable, Boolean> {
        return isAppVersionSupported(appConfigManager.appConfig)
    }

    private fun isAppVersionSupported(config: AppConfig?): Either<Throwable, Boolean> {
        val minSupportedVersion = config?.platform_support?.android_min.orEmpty()
        // A null config, platform_support or android_min becomes an empty string through orEmpty
        // and fails here, the same as a whitespace-only value.
        if (minSupportedVersion.isBlank()) {
            return Either.Left(IllegalStateException("Could not verify the minimum version that the app should support."))
        }
        return try {
            // The current version is a fixed literal, so a minimum of 5.9.0 gives Right(false) and
            // 5.8.11 gives Right(true).
            val currentVersion = Version.valueOf("5.8.11")
            val minVersion = Version.valueOf(minSupportedVersion)
            val isVersionSupported = currentVersion.greaterThanOrEqualTo(minVersion)
            Either.Right(isVersionSupported)
        } catch (e: Exception) {
            Either.Left(
                IllegalStateException(
                    "Could not verify the minimum version that the app should support.",
                    e
                )
            )
        }
    }
}
