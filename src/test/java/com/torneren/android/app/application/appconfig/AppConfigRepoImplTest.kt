/*
 * Builds AppConfigRepoImpl from a baked raw resource, a remote source whose answer the test sets
 * through remoteConfig, and device storage. It then calls getAppConfig three times to walk the
 * fallbacks.
 */
package com.torneren.android.app.application.appconfig

import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.R
import com.torneren.android.app.application.appconfig.sources.AppConfigBakedJsonSource
import com.torneren.android.app.application.appconfig.sources.AppConfigDeviceStorageSource
import com.torneren.android.app.application.appconfig.sources.AppConfigSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Remote first (and saved), then the stored config, then the baked default; on a plain app, so
 * that the app's own start saves no config meanwhile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppConfigRepoImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private var remoteConfig: AppConfig? = null
    private val remote = object : AppConfigSource {
        override suspend fun getAppConfig() = remoteConfig
    }
    private val repo = AppConfigRepoImpl(
        AppConfigBakedJsonSource(context, R.raw.appconfig_default),
        remote,
        AppConfigDeviceStorageSource(context),
    )

    @Test
    fun fallsBackFromRemoteToStoredToBaked() = runBlocking {
        // The first call has no remote config and nothing stored in the fresh sandbox, so the
        // baked resource answers.
        val baked = repo.getAppConfig()!!
        assertEquals("weather", baked.menu!!.single { it.ad_tag == "weather" }.endpoint)

        remoteConfig = AppConfig(dfpAdPrefix = "/remote/")
        // A remote result is returned as is, and the next call shows it was also stored.
        assertEquals(remoteConfig, repo.getAppConfig())

        remoteConfig = null
        // With the remote now giving null, the stored copy answers; the expected value is built
        // anew, so this checks equality, not identity.
        assertEquals(AppConfig(dfpAdPrefix = "/remote/"), repo.getAppConfig())
    }
}
