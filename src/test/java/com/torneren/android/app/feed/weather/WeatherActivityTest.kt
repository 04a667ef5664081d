/*
 * Checks how WeatherActivity chooses its initial ad and analytics Meta, and how it restyles and
 * renders feed units. A PlainApplication without Braze lets the first test build the activity with
 * no lifecycle calls and lets the second start its own small Koin graph. tearDown stops Koin and
 * clears the shared config, so nothing carries over between tests.
 */
package com.torneren.android.app.feed.weather

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.data.Meta
import com.hearst.magnumapi.network.model.type.SectionStyle
import com.hearst.magnumapi.network.model.unit.SevereBannerUnit
import com.hearst.magnumapi.network.model.unit.WebviewUnit
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVApplication
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.feed.FeedViewModel
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.WeatherPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WeatherActivityTest.PlainApplication::class)
class WeatherActivityTest {

    /** An HTVApplication that starts no Koin, so the test runs on its own small graph. */
    class PlainApplication : HTVApplication() {
        /**
         * Braze support is switched off in this Application.
         */
        override fun hasBrazeSupport() = false
    }

    private val app = RuntimeEnvironment.getApplication() as HTVApplication

    @After
    fun tearDown() {
        stopKoin()
        app.appConfig = null
    }

    private fun weatherActivity(adTag: String? = null): WeatherActivity {
        val intent = Intent(app, WeatherActivity::class.java)
        adTag?.let { intent.putExtra(BaseFeedActivity.EXTRA_AD_TAG, it) }
        // Only constructs the activity; no lifecycle methods run, which is enough for
        // provideInitialMeta.
        return Robolectric.buildActivity(WeatherActivity::class.java, intent).get()
    }

    @Test
    fun initialMetaComesFromTheIntentThenTheConfigsWeatherItem() {
        // The config's weather menu item carries the tag wx-config.
        app.appConfig = AppConfig(menu = listOf(AppConfig.MenuItem(title = "Weather", endpoint = "weather", ad_tag = "wx-config")))
        // An intent tag wins and fills ad_cat, ad_dfp_tagV2 and analytics_screenname with the same
        // value.
        assertEquals(Meta(ad_cat = "wx-intent", ad_dfp_tagV2 = "wx-intent", analytics_screenname = "wx-intent"),
            weatherActivity(adTag = "wx-intent").provideInitialMeta())
        // Without the extra, the tag comes from the config's weather item.
        assertEquals("wx-config", weatherActivity().provideInitialMeta()?.ad_cat)
        // An empty intent tag still wins over the config, and gives no Meta.
        assertNull(weatherActivity(adTag = "").provideInitialMeta())

        app.appConfig = null
        // With no extra and no config there is no Meta.
        assertNull(weatherActivity().provideInitialMeta())
    }

    @Test
    fun restylesUnitsExceptSevereBannersAndRendersThem() {
        // The graph holds only the dispatchers, an Api factory and weather preferences backed by
        // the app's storage.
        startKoin {
            modules(module {
                single<CoroutineDispatcherProvider> { AndroidDispatchers }
                factory { Api.getInstance() }
                single { WeatherPreferences(storage = BasePreferencesStorage(app)) }
            })
        }
        // The activity is created but not started or resumed.
        val activity = Robolectric.buildActivity(WeatherActivity::class.java).create().get()

        val severeBanner = SevereBannerUnit(title = "Storm warning").apply { style = SectionStyle.severe_banner }
        val webviewUnit = WebviewUnit(url = "http://127.0.0.1/")
        // The render data is handed in directly, with no network load.
        activity.onFeedListChanged(FeedViewModel.FeedRenderData(listOf(severeBanner, webviewUnit)))

        // Severe banners keep their own style, and every other unit is switched to the weather
        // style.
        assertEquals(SectionStyle.severe_banner, severeBanner.style)
        assertEquals(SectionStyle.weather, webviewUnit.style)
        // The banner as its title row, the webview unit as its page.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.weatherFeedRecycler).adapter!!.itemCount)
    }
}
