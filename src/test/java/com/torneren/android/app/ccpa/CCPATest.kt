/*
 * Exercises CCPARepositoryImpl against real preferences and a MockWebServer, and CCPAHandler
 * together with KetchManager under Robolectric. The repository helper builds a fresh repository
 * each time over the same application context. Values written through one instance can therefore
 * be read back through another, which the last test relies on. config(ketch) points the consent
 * status function at the mock server and switches Ketch on or off, while a null config sets
 * neither. Browser launches are captured by FakeNavigator instead of starting an activity.
 */
package com.torneren.android.app.ccpa

import android.app.AlertDialog
import android.content.Context
import android.preference.PreferenceManager

import androidx.fragment.app.FragmentActivity

import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.FixedAppConfigManager
import com.torneren.android.app.ccpa.data.remote.CCPAApiFactory
import com.torneren.android.app.ccpa.data.remote.CCPARemoteDataSource
import com.torneren.android.app.consent.KetchManager
import com.torneren.android.app.consent.KetchToggleConfig
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.preferences.AppPreferencesStorage
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.CCPAPreferences

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CCPATest {

    /**
     * Records each URL passed to launchBrowser, in order, and ignores web view launches.
     */
    private class FakeNavigator : INavigator {
        val opened = mutableListOf<String>()
        override fun launchBrowser(context: Context, url: String) {
            opened += url
        }
        override fun startWebViewActivity(context: Context, title: String, url: String) = Unit
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    /**
     * Each call builds a new repository, but all of them share the application's preferences, so
     * stored state carries across instances within a test.
     */
    private fun repository(config: AppConfig?) = CCPARepositoryImpl(
        ccpaSettingsForStation = GetCCPASettingsForStation(appConfigManager = FixedAppConfigManager(config)),
        remoteDataSource = CCPARemoteDataSource(CCPAApiFactory(okHttpClient = OkHttpClient()).build()),
        localDataSource = CCPAPreferences(BasePreferencesStorage(context), AppPreferencesStorage(context)),
    )

    /**
     * The status URL is the mock server's /ccpa-status path, so the cloud function call lands on
     * server.
     */
    private fun config(ketch: Boolean) = AppConfig(
        ccpa = AppConfig.Ccpa(consent_status_function_url = server.url("/ccpa-status").toString(), ketch_enabled = ketch)
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `IAB strings go to the default preferences, the Ketch id is made once`() {
        val repository = repository(config = null)
        // The privacy and GPP strings are written under the IAB key names in the default shared
        // preferences, which is where the assertions below read them.
        repository.saveCCPAUSPrivacyString("1YYY")
        repository.saveIABGppHDRGppString("DBABTA~1YYY")
        // A null SID leaves no value under its key, so getString falls back to its default of
        // null.
        repository.saveIABGppUsNatGppSID(null)
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        assertEquals("1YYY", defaults.getString("IABUSPrivacy_String", null))
        assertEquals("DBABTA~1YYY", repository.getIABGppHDRGppString())
        assertNull(defaults.getString("IABGPP_usnat_GppSID", null))

        // The first call creates and stores an id, and the second must return that stored id
        // rather than a new one.
        val id = repository.getOrCreateKetchUniqueId()
        assertTrue(id.isNotBlank())
        assertEquals(id, repository.getOrCreateKetchUniqueId())
    }

    @Test
    fun `the legacy path stores the cloud function's opt-out and keeps it when the call fails`() = runBlocking {
        val repository = repository(config(ketch = false))
        // The use case consumes the first response, and the direct repository call below gets the
        // 500.
        server.enqueue(MockResponse().setBody("""{"data":{"opted_out_of_sale":true}}"""))
        server.enqueue(MockResponse().setResponseCode(500))

        UpdateUserOptOutOfSaleStatusForOneTrust(brazeDeviceId = "device-1", ccpaRepo = repository).execute()
        // The Braze device id is sent as the braze_device_id query parameter on the configured
        // function URL.
        assertEquals("/ccpa-status?braze_device_id=device-1", server.takeRequest().path)
        assertTrue(repository.hasUserOptedOutOfSale())

        // This call gets the 500, and the opt-out stored earlier stays in place instead of being
        // reset.
        repository.updateUserOptOutOfSaleStatus("device-1")
        assertTrue(repository.hasUserOptedOutOfSale())
    }

    @Test
    fun `a CCPA request opens the browser when Ketch is off, Ketch's choice when it is on`() {
        val navigator = FakeNavigator()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Both passes share one navigator, so the single-element list asserted after the second
        // pass shows that the Ketch-on pass opened no browser.
        for (ketch in listOf(false, true)) {
            val repository = repository(config(ketch))
            val toggle = KetchToggleConfig(FixedAppConfigManager(config(ketch)))
            val ketchManager = KetchManager(
                "wcvb", ketchToggleConfig = toggle, ccpaRepository = repository, dispatchers = AndroidDispatchers
            )
            // Each pass initializes its own KetchManager on the same activity and its fragment
            // manager.
            ketchManager.initializeKetchInstance(activity.supportFragmentManager, activity)
            CCPAHandler(toggleConfig = toggle, ketchManager = ketchManager, navigator = navigator)
                .handleCCPARequest(activity, "http://ccpa/page")
            assertEquals(listOf("http://ccpa/page"), navigator.opened)
        }
        // Ketch's choice dialog is up; opting out reaches the repository.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The click posts work to the main looper, and idling the looper lets the choice reach
        // storage before the reads below.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // A fresh repository reads the shared preferences, which shows that the choice was
        // persisted and not only held in memory.
        val repository = repository(config = null)
        assertTrue(repository.hasUserOptedOutOfSale())
        assertEquals("1YYY", repository.getCCPAUSPrivacyString())
        // Making the choice also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
