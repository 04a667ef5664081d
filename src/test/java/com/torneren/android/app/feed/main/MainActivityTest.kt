/*
 * Starts MainActivity under the app's real Application, with a MockWebServer serving the feeds.
 * serveFeeds waits for the startup config, then queues one body per feed request and points the
 * Api singleton at the server. The first test checks the feed list, the first-open flag, the
 * consent strings after resume and a reload on a new intent. The second follows the drawer's
 * weather item into WeatherActivity and checks its ad unit and background icon.
 */
package com.torneren.android.app.feed.main

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.comscore.Analytics
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.pubmatic.openwrap.POWConfiguration
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.application.HTVApplication
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.feed.idleUntil
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher screen through the real Application: feed, first-open flag, consent, new intent, drawer. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = MockWebServer()
    /**
     * The Application holds the loaded config that both tests read.
     */
    private val app = RuntimeEnvironment.getApplication() as HTVApplication

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /** The startup config (the stand-in's or the baked one) comes first; then feeds come from [server]. */
    private fun serveFeeds(vararg bodies: String) {
        // The config must be loaded first, because the menu and ad prefix used later come from it.
        idleUntil { app.appConfig != null }
        bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
        Api.getInstance().setBaseUrl(server.url("/").toString())
    }

    @Test
    fun showsTheFeedStoresTheFirstOpenUpdatesConsentAndReloadsOnNewIntent() {
        serveFeeds("""[{"type":"severe_banner","title":"Storm"},{"type":"webview","url":"http://a/"}]""", """[{"type":"webview","url":"http://b/"}]""")
        // Cleared here, so the check after resume shows that the screen set the string.
        POWConfiguration.getInstance().ccpaString = null

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val recycler = controller.get().findViewById<RecyclerView>(R.id.mainFeedRecycler)
        // The two units, a banner and a webview, give two items.
        idleUntil { recycler.adapter!!.itemCount == 2 }
        val storage = GlobalContext.get().get<BasePreferencesStorage>()
        // Opening the main screen stores this flag as true.
        assertTrue(storage.getBoolean("has_opened_main_activity", false))
        // On resume the consent strings reach OpenWrap and Comscore.
        assertNotNull(POWConfiguration.getInstance().ccpaString)
        assertNotNull(Analytics.getPublisherConfiguration(ComscoreWrapper.PUBLISHER_ID).persistentLabels[ComscoreWrapper.CONSENT_LABEL])

        // A new intent reloads the feed. The second body has one unit, so the list drops to one
        // item after the second request.
        controller.newIntent(Intent(app, MainActivity::class.java))
        idleUntil { server.requestCount == 2 && recycler.adapter!!.itemCount == 1 }
    }

    @Test
    fun theDrawersWeatherItemOpensTheWeatherScreenWithItsAdTag() {
        // One empty body for each feed request in this test.
        serveFeeds("[]", "[]")
        val menu = app.appConfig!!.menu!!
        val weatherItem = menu.first { it.endpoint == "weather" }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val drawerList = main.findViewById<ListView>(R.id.drawerMenuList)
        // The drawer shows the menu titles in config order.
        assertEquals(menu.map { it.title }, (0 until drawerList.adapter.count).map { drawerList.adapter.getItem(it) })
        // Clicked at the weather item's index in the menu, which matches its position in the
        // drawer.
        drawerList.performItemClick(null, menu.indexOf(weatherItem), 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, intent.component!!.className)
        // The item's ad tag travels to the weather screen as an extra.
        assertEquals(weatherItem.ad_tag, intent.getStringExtra(BaseFeedActivity.EXTRA_AD_TAG))

        // The weather screen targets its ads at that tag and shows the stored weather icon.
        GlobalContext.get().get<BasePreferencesStorage>().saveInt("weather_icon_res_id", R.drawable.weather_rain)
        val weather = Robolectric.buildActivity(WeatherActivity::class.java, intent).setup().get()
        val adView = weather.findViewById<ViewGroup>(R.id.ad_frag_container).getChildAt(0) as AdManagerAdView
        // The ad unit id is the config's ad prefix with the tag appended.
        assertEquals(app.appConfig!!.dfpAdPrefix + weatherItem.ad_tag, adView.adUnitId)
        assertEquals(R.drawable.weather_rain,
            shadowOf(weather.findViewById<ImageView>(R.id.weatherDetailBg).drawable).createdFromResId)
    }
}
