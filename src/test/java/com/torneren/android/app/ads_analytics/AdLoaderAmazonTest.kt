/*
 * Loads one banner through AdLoaderAmazon in a minimal activity and checks the custom targeting
 * its ad request carries. loadAdTargeting rebuilds the Koin graph with fakes for privacy storage,
 * consent, the slot provider, the ad service and location. It then builds the activity, loads an
 * ad, lets the main looper run and returns the request's targeting, stopping Koin whatever
 * happens. The two tests vary the slot, opt-out, privacy string and ad-tracking flag, then check
 * which targeting keys appear and with what values.
 */
package com.torneren.android.app.ads_analytics

import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.consent.KetchToggleConfig
import com.torneren.android.app.domain.CCPAConsentUpdater
import com.torneren.android.app.domain.ComscoreConsent
import com.torneren.android.app.domain.PrivacyConfigProvider
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.BrazeFollowMeManager
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.app.utils.location.LocationStateStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdLoaderAmazonTest {

    /**
     * A bare HTVActivity with no app bar, tray or adhesion container, giving the loader a fixed
     * meta to target.
     */
    class TestActivity : HTVActivity() {
        override val appbarId = View.NO_ID
        override val actionbarTrayId: Int? = null
        override val mobileAdhesionAdContainerId: Int? = null
        /**
         * The url's last path segment and the section reappear in the targeting as artid 4321 and
         * sect news.
         */
        override val meta = Meta(url = "https://news.example.com/article/story/4321", section = "news")

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme has to be in place before super.onCreate sets up the window.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Returns fixed values chosen by optedOut, and every save and the opt-out update do nothing,
     * so the test writes no preferences and makes no calls.
     */
    private class FakeCcpaRepository(private val optedOut: Boolean, private val gpp: String) : CCPARepository {
        override fun hasUserOptedOutOfSale() = optedOut
        /**
         * One of two fixed privacy strings, picked by the opt-out flag.
         */
        override fun getCCPAUSPrivacyString() = if (optedOut) "1YYN" else "1YNN"
        override fun getIABGppHDRGppString() = gpp
        override fun getOrCreateKetchUniqueId() = "ketch-id"
        override fun saveUserHasOptOutSale(optOut: Int) = Unit
        override fun saveCCPAUSPrivacyString(value: String?) = Unit
        override fun saveIABGppHDRGppString(value: String?) = Unit
        override fun saveIABGppHdrVersion(value: String?) = Unit
        override fun saveIABGppHdrSections(value: String?) = Unit
        override fun saveIABGppSID(value: String?) = Unit
        override fun saveIABGppUsNatGppSID(value: String?) = Unit
        override suspend fun updateUserOptOutOfSaleStatus(brazeDeviceId: String) = Unit
    }

    /** Loads one banner through AdLoaderAmazon and returns the custom targeting of its request. */
    private fun loadAdTargeting(amazonSlot: String?, optedOut: Boolean, gpp: String, limitAdTracking: Boolean): Bundle {
        val app = RuntimeEnvironment.getApplication()
        val ccpaRepository = FakeCcpaRepository(optedOut, gpp)
        // This manager holds no config at all, so the toggle config built from it below has
        // nothing to read.
        val appConfigManager = object : AppConfigManager {
            override val appConfig: AppConfig? = null
            override fun getConfig(): AppConfig? = null
            override suspend fun loadAppConfig(): AppConfig? = null
        }
        // Replaces the graph the app's start may have made.
        stopKoin()
        // The definitions below are the singletons the loader and its collaborators resolve from
        // the global Koin context.
        startKoin {
            androidContext(app)
            modules(module {
                single<CCPARepository> { ccpaRepository }
                single {
                    ConsentUtils(
                        ccpaRepository = ccpaRepository,
                        updateUserOptOutOfSaleStatusForOneTrust = object : CCPAConsentUpdater { override suspend fun execute() = Unit },
                        comscoreWrapper = object : ComscoreConsent { override fun updatePersistentLabels() = Unit },
                        privacyConfigProvider = object : PrivacyConfigProvider {
                            override fun setCCPAString(ccpaString: String) = Unit
                            override fun setGPPString(gppString: String) = Unit
                        },
                        ketchToggleConfig = KetchToggleConfig(appConfigManager),
                    )
                }
                // A null slot means no bid for any size, the case the second test uses.
                single<AmazonSlotProvider> { object : AmazonSlotProvider { override fun getSlotUUID(adSize: AdSize) = amazonSlot } }
                single<IAdService> {
                    object : IAdService {
                        override fun getArgSite(activity: HTVActivity) = "wxyz"
                        /**
                         * This flag decides whether AdID is sent: false lets ad-id through in the
                         * first test, and true leaves the key out in the second.
                         */
                        override val isLimitAdTrackingEnabled = limitAdTracking
                        override val adId = "ad-id"
                    }
                }
                single {
                    // A real location helper over empty interface objects; the first test expects
                    // latitude 0 from it.
                    FusedLocationApiHelper(
                        context = app, dispatchers = AndroidDispatchers,
                        locationDisclaimerManager = object : ILocationDisclaimerManager {},
                        stateStore = object : LocationStateStore {},
                        twcAlertManager = object : TwcAlertManager { override suspend fun getZipForLocation(location: Location?) = null },
                        brazeFollowMeManager = object : BrazeFollowMeManager {},
                    )
                }
            })
        }
        // try/finally stops Koin even when the load or an assertion fails, so the next test's
        // Application can start its own graph.
        try {
            val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
            // A single 320x50 size, matching the amznslots value the first test expects; with no
            // recycled view the loader makes a new view, and the cast fails if it returns some
            // other type.
            val adView = AdLoaderAmazon(activity, arrayOf(AdSize(320, 50)), pos = "adhesion", pgType = "home")
                .loadNewAdRequest(recycledAdView = null) as AdManagerAdView
            // Idling the main looper runs work the loader posted, so the request exists before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            // contentUrl is expected to be the activity meta's url, unchanged.
            assertEquals("https://news.example.com/article/story/4321", adView.lastRequest!!.contentUrl)
            return adView.lastRequest!!.customTargeting
        } finally {
            stopKoin()
        }
    }

    @Test
    fun `an Amazon bid and an opted-out user's privacy flags reach the ad request`() {
        val targeting = loadAdTargeting(amazonSlot = "slot-1", optedOut = true, gpp = "DBABMA~gpp", limitAdTracking = false)
        assertEquals("localhost", targeting.getString("amzn_h"))
        assertEquals("320x50", targeting.getString("amznslots"))
        // The bid value is not fixed, so the test checks only that it is present.
        assertFalse(targeting.getString("amzn_b").isNullOrBlank())
        // The key doubles as the assertion message, naming which key failed; dp and rdp read 1 for
        // this opted-out user.
        mapOf(
            "pos" to "adhesion", "tool" to "home", "site" to "wxyz", "artid" to "4321", "sect" to "news",
            "latitude" to "0", "dp" to "1", "rdp" to "1", "gpp" to "DBABMA~gpp", "AdID" to "ad-id",
        ).forEach { (key, value) -> assertEquals(key, value, targeting.getString(key)) }
    }

    @Test
    fun `without a bid the ad still loads, with no Amazon or opt-out keys`() {
        // Not opted out, no bid, an empty privacy string and limited ad tracking together are
        // expected to add none of these keys.
        val targeting = loadAdTargeting(amazonSlot = null, optedOut = false, gpp = "", limitAdTracking = true)
        listOf("amzn_b", "amzn_h", "amznslots", "rdp", "gpp", "AdID").forEach { assertFalse(it, targeting.containsKey(it)) }
        // dp is sent either way, as 0 when the user has not opted out, while rdp is left out.
        assertEquals("0", targeting.getString("dp"))
        assertEquals("adhesion", targeting.getString("pos"))
    }
}
