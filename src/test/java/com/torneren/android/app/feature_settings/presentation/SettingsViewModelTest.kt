/*
 * Builds SettingsViewModel from real use cases over a fixed app config whose only value is the
 * CCPA page URL. UnconfinedDispatchers make its work run on the calling thread. Collaborators that
 * these paths never touch are dynamic proxies answering every call with null, and the API mode
 * lives in an in-memory store. After each action, latest() idles the main looper before reading a
 * value, since values may be posted there. The test checks the state shown when the screen comes
 * to the foreground and the browser event the CCPA button emits.
 */
package com.torneren.android.app.feature_settings.presentation

import com.hearst.magnumapi.network.dewy.DewyApi
import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.FixedAppConfigManager
import com.torneren.android.app.R
import com.torneren.android.app.UnconfinedDispatchers
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.GetAppInformationImpl
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.KetchManager
import com.torneren.android.app.consent.KetchToggleConfig
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.domain.SetApiMode
import com.torneren.android.app.feature_settings.domain.GetBugReportEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSendTipsEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSettingsScreenConfig
import com.torneren.android.app.utils.DeviceIdProvider
import com.torneren.android.app.utils.DeviceInfoProvider
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.PushTokenProvider
import com.torneren.android.app.utils.ResourceProvider
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_article_details.domain.SetAutoplayVideos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsViewModelTest {

    /**
     * Keeps the mode and the feature domain in plain fields, and isBuildConfigured always returns
     * false.
     */
    private class MemoryApiModeStore(private var apiMode: String) : ApiModeStore {
        private var featureDomain = "http://127.0.0.1:8090/feature/"
        override fun getApiMode() = apiMode
        override fun setApiMode(mode: String) {
            apiMode = mode
        }
        override fun getFeatureDomain() = featureDomain
        override fun setFeatureDomain(domain: String) {
            featureDomain = domain
        }
        override fun isBuildConfigured() = false
    }

    /**
     * The CCPA page URL is the only value set, and the launched URL below is this URL with the
     * device id appended as a query parameter.
     */
    private val configManager = FixedAppConfigManager(AppConfig(ccpa_appurldroid = "https://www.example.com/ccpa"))

    /** An implementation of [T] whose calls do nothing, for collaborators these paths never use. */
    private inline fun <reified T> inert(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startKoin() {
        startKoin { androidContext(app) }
    }

    @After
    fun stop() = stopKoin()

    private fun viewModel(apiModeStore: ApiModeStore): SettingsViewModel {
        // Resolves strings straight from the application, so expected texts can be read the same
        // way in the assertions.
        val resources = object : ResourceProvider {
            override fun getString(resId: Int) = app.getString(resId)
        }
        val toggleConfig = KetchToggleConfig(appConfigManager = configManager)
        return SettingsViewModel(
            dispatchers = UnconfinedDispatchers,
            apiModeStore = apiModeStore,
            setApiMode = SetApiMode(apiModeStore = apiModeStore, contentApi = Api.getInstance(), weatherApi = DewyApi),
            getSettingsConfig = GetSettingsScreenConfig(
                context = app,
                appConfigManager = configManager,
                deviceIdProvider = object : DeviceIdProvider {
                    // This fixed id is what appears as the device_id query parameter in the CCPA
                    // URL.
                    override fun getDeviceId() = "device-1"
                }
            ),
            getBugReportEmailInfo = GetBugReportEmailInfo(
                context = app,
                getAppInformation = GetAppInformationImpl(app),
                appConfigManager = configManager,
                deviceInfoProvider = inert<DeviceInfoProvider>(),
                pushTokenProvider = inert<PushTokenProvider>(),
                resourceProvider = resources
            ),
            getSendTipsEmailInfo = GetSendTipsEmailInfo(appConfigManager = configManager, resourceProvider = resources),
            setAutoplayVideos = SetAutoplayVideos(articleDetailSettings = inert<ArticleDetailSettings>(), braze = inert<BrazeAnalytics>()),
            getAppInformation = GetAppInformationImpl(app),
            ccpaHandler = CCPAHandler(
                toggleConfig = toggleConfig,
                ketchManager = KetchManager(
                    stationCode = "wxyz",
                    ketchToggleConfig = toggleConfig,
                    ccpaRepository = inert<CCPARepository>(),
                    dispatchers = UnconfinedDispatchers
                ),
                navigator = Navigator
            ),
            ketchToggleConfig = toggleConfig
        )
    }

    /**
     * Runs the pending main-looper work first, so the value read afterwards includes anything
     * posted by the action.
     */
    private fun <T> latest(value: () -> T): T {
        ShadowLooper.idleMainLooper()
        return value()
    }

    @Test
    fun foregroundShowsTheStationConfigAndTheCcpaPageGetsTheDeviceId() {
        val viewModel = viewModel(MemoryApiModeStore("prod"))
        // Coming to the foreground loads the settings config into viewState.
        viewModel.onScreenWentToForeground()

        val state = latest { viewModel.viewState.value!! }
        assertEquals(app.getString(R.string.settings_station_phone_number), state.stationPhoneNumber)
        // With the store in prod mode, the server label text is empty.
        assertEquals("", state.serverLabelText)
        assertEquals("5.8.11", state.versionLabelText)
        assertEquals(false, state.isDebugButtonVisible)

        // The click is reported as an event for the screen to handle, and the config's URL gains
        // device_id=device-1.
        viewModel.ccpaButtonClicked()
        assertEquals(
            SettingsScreenEvent.LaunchExternalBrowser("https://www.example.com/ccpa?device_id=device-1"),
            latest { viewModel.events.value }
        )
    }
}
