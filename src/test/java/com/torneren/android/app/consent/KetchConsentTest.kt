/*
 * Drives the Ketch consent flow end to end under Robolectric. KetchManager shows its choice
 * dialog, ConsentEventManager collects the resulting events, and ConsentUtils writes them to
 * CCPAPreferences, OpenWrap's POWConfiguration and Comscore's publisher labels. The collaborators
 * are real and are built once per test instance from a config with Ketch enabled. The legacy
 * OneTrust updater throws, so any call to it fails the test. Events are emitted on the IO
 * dispatcher and handled on the main looper, so choose() polls the OpenWrap GPP string while
 * idling the looper. Each test calls cleanup to stop the collector it started.
 */
package com.torneren.android.app.consent

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.comscore.Analytics
import com.hearst.magnumapi.network.model.config.AppConfig
import com.pubmatic.openwrap.POWConfiguration
import com.torneren.android.app.FixedAppConfigManager
import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.ccpa.CCPARepositoryImpl
import com.torneren.android.app.ccpa.GetCCPASettingsForStation
import com.torneren.android.app.ccpa.data.remote.CCPAApiFactory
import com.torneren.android.app.ccpa.data.remote.CCPARemoteDataSource
import com.torneren.android.app.consent.adapters.ComscoreConsentImpl
import com.torneren.android.app.consent.adapters.PrivacyConfigProviderImpl
import com.torneren.android.app.domain.CCPAConsentUpdater
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.preferences.AppPreferencesStorage
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.CCPAPreferences
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KetchConsentTest {

    /**
     * Ketch is on and no status function URL is set, and the repository and the toggle share this
     * config so both read the same switch.
     */
    private val ketchOnConfig = FixedAppConfigManager(AppConfig(ccpa = AppConfig.Ccpa(ketch_enabled = true)))

    private val app = RuntimeEnvironment.getApplication()
    private val repository = CCPARepositoryImpl(
        ccpaSettingsForStation = GetCCPASettingsForStation(appConfigManager = ketchOnConfig),
        remoteDataSource = CCPARemoteDataSource(CCPAApiFactory(okHttpClient = OkHttpClient()).build()),
        localDataSource = CCPAPreferences(BasePreferencesStorage(app), AppPreferencesStorage(app)),
    )
    private val toggle = KetchToggleConfig(ketchOnConfig)
    private val ketchManager = KetchManager(
        "wcvb", ketchToggleConfig = toggle, ccpaRepository = repository, dispatchers = AndroidDispatchers
    )
    private val consentEventManager = ConsentEventManager(
        ketchManager = ketchManager,
        consentUtils = ConsentUtils(
            ccpaRepository = repository,
            updateUserOptOutOfSaleStatusForOneTrust = object : CCPAConsentUpdater {
                override suspend fun execute() = throw AssertionError("the legacy path is off")
            },
            comscoreWrapper = ComscoreConsentImpl(ComscoreWrapper(repository, isDefaultConsentDebug = false)),
            privacyConfigProvider = PrivacyConfigProviderImpl(POWConfiguration.getInstance()),
            ketchToggleConfig = toggle,
        ),
    )

    private companion object {
        /** Where CCPAPreferences keeps the opt-out of sale (1 out, 0 in). */
        const val OPT_OUT_KEY = "user_has_opt_out_sale"
    }

    /**
     * Presses [button] of Ketch's choice dialog and lets the consent events run (emitted on the IO
     * dispatcher, handled on the main looper) until OpenWrap has the GPP string of [usPrivacy].
     */
    private fun choose(button: Int, usPrivacy: String) {
        // Always clicks the latest dialog, so the caller must have just opened the dialog it
        // means.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        var tries = 0
        // Waits at most 200 rounds of 20 ms, about 4 seconds, and then returns even if the string
        // never matched, leaving the assertions that follow to report the failure.
        while (!POWConfiguration.getInstance().gppString.orEmpty().endsWith("~$usPrivacy") && tries++ < 200) {
            Thread.sleep(20)
            // Idling after each sleep runs the handlers the IO side has posted since the last
            // round.
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun `Ketch's choice is saved and re-applied to OpenWrap and Comscore`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val storage = BasePreferencesStorage(activity)
        // Comscore's publisher configuration is per process as well, and the consent label is read
        // back from its persistent labels.
        val comscore = Analytics.getPublisherConfiguration(ComscoreWrapper.PUBLISHER_ID)
        // OpenWrap's configuration is one per process: clear what earlier tests set.
        POWConfiguration.getInstance().setCCPAString("")
        // Cleared strings ensure the poll in choose cannot match a value left by an earlier test.
        POWConfiguration.getInstance().setGPPString("")
        try {
            // No choice yet: loading Ketch shows its consent choice.
            ketchManager.initializeKetchInstance(activity.supportFragmentManager, activity)
            consentEventManager.startListeningToKetchEvents(activity)
            // The collector starts on the main looper; events emitted before it are lost.
            ShadowLooper.idleMainLooper()
            choose(AlertDialog.BUTTON_POSITIVE, usPrivacy = "1YNY")
            // The default of -1 tells a missing key apart from a stored 0, which means opted in.
            assertEquals(0, storage.getInt(OPT_OUT_KEY, -1))
            assertEquals("1YNY", repository.getCCPAUSPrivacyString())
            assertEquals("1YNY", POWConfiguration.getInstance().ccpaString)
            assertTrue(POWConfiguration.getInstance().gppString.endsWith("~1YNY"))
            // Opting in sets Comscore's consent label to the given value.
            assertEquals(ComscoreWrapper.CONSENT_GIVEN, comscore.persistentLabels[ComscoreWrapper.CONSENT_LABEL])

            // Opting out from the preferences of the Ketch made again after the dismissal.
            ketchManager.showPreferences()
            // Opting out changes every target: the stored flag, the privacy string, both OpenWrap
            // strings and the Comscore label.
            choose(AlertDialog.BUTTON_NEGATIVE, usPrivacy = "1YYY")
            assertEquals(1, storage.getInt(OPT_OUT_KEY, -1))
            assertEquals("1YYY", repository.getCCPAUSPrivacyString())
            assertEquals("1YYY", POWConfiguration.getInstance().ccpaString)
            // OpenWrap now holds the whole GPP string the repository stored, not just the suffix
            // that choose waited for.
            assertEquals(repository.getIABGppHDRGppString(), POWConfiguration.getInstance().gppString)
            assertEquals(ComscoreWrapper.CONSENT_REFUSED, comscore.persistentLabels[ComscoreWrapper.CONSENT_LABEL])
        } finally {
            // Runs even when an assertion fails, so the collector never outlives the test.
            consentEventManager.cleanup()
        }
    }

    @Test
    fun `listening again replaces the running collector, however often it is called`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        try {
            repeat(3) {
                consentEventManager.startListeningToKetchEvents(activity)
                ShadowLooper.idleMainLooper()
            }
            // subscriptionCount counts the live collectors of the event flow, so a value of 1
            // shows that earlier collectors were replaced rather than added to.
            assertEquals(1, ketchManager._events.subscriptionCount.value)
        } finally {
            consentEventManager.cleanup()
        }
    }
}
