/*
 * Feeds CheckAppVersionSupported a config manager holding a chosen config and checks its Either
 * result: Right with the comparison against the config's minimum Android version, Left when that
 * minimum is missing or unreadable.
 */
package com.torneren.android.app.application

import com.hearst.android.hub.Either
import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckAppVersionSupportedTest {

    private fun check(config: AppConfig?) = CheckAppVersionSupported(object : AppConfigManager {
        override val appConfig = config
        override fun getConfig() = config
        override suspend fun loadAppConfig() = config
    }).execute()

    private fun minVersion(version: String?) = AppConfig(platform_support = AppConfig.PlatformSupport(android_min = version))

    @Test
    fun comparesTheAppVersionWithTheConfigsMinimum() {
        // Both results hold only while the app's version is at least 5.8.11 and below 5.9.0.
        assertEquals(Either.Right(true), check(minVersion("5.8.11")))
        assertEquals(Either.Right(false), check(minVersion("5.9.0")))
    }

    @Test
    fun missingOrUnreadableMinimumIsLeft() {
        assertTrue(check(null) is Either.Left)
        // A blank minimum counts as unreadable, just as a non-numeric one does.
        assertTrue(check(minVersion(" ")) is Either.Left)
        assertTrue(check(minVersion("five")) is Either.Left)
    }
}
