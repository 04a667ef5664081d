/*
 * Sends calls through BrazeAnalyticsImpl to a real Braze instance pointed at a MockWebServer, then
 * reads the request bodies and checks that the events, attributes and zip lists arrived. Fake zip
 * and severe-weather objects supply the values, and unconfined dispatchers make each coroutine run
 * during its call. The test keeps polling until the last attribute has been seen or its tries run
 * out.
 */
package com.torneren.android.app.ads_analytics

import android.os.Looper
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.UnconfinedDispatchers
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.utils.HashUtils
import com.torneren.android.app.utils.content.GetContentMeta
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.preferences.ArticlePreferences
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrazeAnalyticsImplTest {

    @Test
    fun `events, attributes and the hashed user id reach Braze`() {
        val app = RuntimeEnvironment.getApplication()
        val server = MockWebServer()
        // Each enqueued empty JSON reply answers one request, in order.
        repeat(5) { server.enqueue(MockResponse().setBody("{}")) }
        server.start()
        // The app's start already made a Braze instance from the resources: reset it to send to the mock server.
        Braze.wipeData(app)
        // setCustomEndpoint sends all of this instance's traffic to the mock server's root URL.
        Braze.configure(app, BrazeConfig.Builder().setApiKey(API_KEY).setCustomEndpoint(server.url("/").toString()).build())
        val braze = Braze.getInstance(app)
        val analytics = BrazeAnalyticsImpl(
            context = app,
            activeZipTracker = object : IActiveZipTracker {
                override val userCurrentLocationZip: String? = null
                override val userManuallyInputtedZip = "abc"
                override val defaultZip = "02134"
                override val followMeZip = "02139"
                override fun getActiveZip() = defaultZip
            },
            severeWeatherStore = object : SevereWeatherStore {
                override val severeWeatherZips = listOf("10001", "bad")
                override val isFollowMeEnabled = true
            },
            getContentMeta = GetContentMeta(),
            brazeInstance = braze,
            dispatchers = UnconfinedDispatchers,
            articlePreferences = ArticlePreferences(BasePreferencesStorage(app)),
        )
        try {
            analytics.changeUser("someone@example.com")
            // Braze receives the SHA-256 of the email as the user id, not the email itself.
            assertEquals(HashUtils.getSHA256("someone@example.com"), braze.currentUser!!.userId)

            analytics.checkedWeather()
            // The event expected below is Category_ followed by the meta's ad_cat.
            analytics.storyViewedCategories(Meta(ad_cat = "weather"), 42)
            analytics.setFollowMeWeatherOn(true)
            // No location permission and an invalid typed zip: the default zip is sent.
            analytics.updateBrazeCurrentZip()
            // The fake gives two severe zips, one of them invalid, with follow-me on; the
            // assertion below expects the invalid one dropped and the follow-me zip appended.
            analytics.refreshUserSevereWeatherZips()
            // Flushing asks Braze to send now rather than on its own schedule, and the loop below
            // waits for that.
            analytics.requestImmediateDataFlush()

            val sent = StringBuilder()
            var tries = 0
            // Reads requests until the severe-zip attribute shows up, at most 40 tries of up to
            // 500 ms each, so about 20 seconds in the worst case.
            while (!sent.contains("alerts_weather_zips") && tries++ < 40) {
                // Idling the main looper between polls lets any work Braze posted to the main
                // thread proceed.
                shadowOf(Looper.getMainLooper()).idle()
                // A poll that times out yields null and the loop tries again, still counting the
                // try.
                val request = server.takeRequest(500, TimeUnit.MILLISECONDS) ?: continue
                val body = request.body.inputStream()
                // The Content-Encoding header decides whether the body is unzipped before it is
                // appended.
                sent.append((if (request.getHeader("Content-Encoding") == "gzip") GZIPInputStream(body) else body).reader().readText())
            }
            // Matching substrings of all bodies joined means the order, and which request each
            // item came in, do not matter.
            listOf("Checked Weather", "Category_weather", "follow_me_weather", "02134", "[\"10001\",\"02139\"]")
                .forEach { assertTrue("$it in $sent", sent.contains(it)) }
        } finally {
            // The server shuts down even when an assertion fails, freeing its port.
            server.shutdown()
        }
    }

    /** The app's start may have started Koin. */
    @After
    fun tearDown() = stopKoin()

    companion object {
        private const val API_KEY = "00000000-0000-0000-0000-000000000000"
    }
}
