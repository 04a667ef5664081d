/*
 * Binds feed units through FeedAdapter the way a list would and checks what the views show. A
 * shared idleUntil helper polls the main looper while background work runs. One test checks
 * webview pages and weekend icons, one checks utility-map pins drawn from a local MockWebServer
 * and the active pin after a tap, and one checks that rows take their unit's style colours, or the
 * standard ones when the unit has no style. The adapter runs its work on a main-thread scope that
 * is cancelled after each test.
 */
package com.torneren.android.app.feed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.hearst.magnumapi.network.model.type.SectionStyle
import com.hearst.magnumapi.network.model.unit.SevereBannerUnit
import com.hearst.magnumapi.network.model.unit.UtilityMapPoint
import com.hearst.magnumapi.network.model.unit.UtilityMapUnit
import com.hearst.magnumapi.network.model.unit.WeatherWeekendDayPart
import com.hearst.magnumapi.network.model.unit.WeatherWeekendUnit
import com.hearst.magnumapi.network.model.unit.WebviewUnit
import com.torneren.android.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Runs the main looper until [condition] holds, while background work completes. */
internal fun idleUntil(condition: () -> Boolean) {
    // At most 100 rounds with 50 ms sleeps, so about five seconds pass before it fails.
    repeat(100) {
        // Idles before checking, so work that is already posted is seen in the first round.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("condition never held")
}

/** The feed units as the adapter shows them: webview pages, weekend rows, utility-map pins, unit styles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedAdapterTest {

    /**
     * SupervisorJob keeps one failed child from cancelling the others; tearDown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Serves as the parent for created view holders and, in the first test, as the attached
     * content view.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())
    private val server = MockWebServer()

    @After
    fun tearDown() {
        scope.cancel()
        server.shutdown()
        // Stops the global Koin context so that a later test can start its own.
        stopKoin()
    }

    /**
     * Creates a holder for the item's view type and binds it, as RecyclerView would, without
     * laying out a list.
     */
    private fun FeedAdapter.holderAt(position: Int) =
        createViewHolder(parent, getItemViewType(position)).also { bindViewHolder(it, position) }

    @Test
    fun webviewAndWeekendUnitsShowTheirPagesAndResolvedIcons() {
        val adapter = FeedAdapter(scope = scope)
        adapter.submitUnits(listOf(
            WebviewUnit(url = "http://radar.example/"),
            WebviewUnit(url = " "),
            WeatherWeekendUnit(title = "Weekend", day_parts = listOf(
                WeatherWeekendDayPart(title = "Sat", icon = "sunny"),
                WeatherWeekendDayPart(title = "Sun", icon = "rain"),
            )),
        ))

        // The page loads once its view is attached, as in the list.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(parent)
        // The holder's view is added to the attached parent so that its WebView loads; the looper
        // is then idled.
        val page = adapter.holderAt(0).itemView.also { parent.addView(it) }.findViewById<WebView>(R.id.webview)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://radar.example/", shadowOf(page).lastLoadedUrl)
        // The blank URL at position 1 hides its WebView instead of loading it.
        assertEquals(View.GONE, adapter.holderAt(1).itemView.findViewById<View>(R.id.webview).visibility)
        // Position 2 is the weekend title, then one row per day part.
        val icons = (3..4).map {
            shadowOf(adapter.holderAt(it).itemView.findViewById<ImageView>(R.id.weekendRowImg).drawable).createdFromResId
        }
        // The icon name "sunny" resolves to the clear-weather drawable and "rain" to the rain
        // drawable.
        assertEquals(listOf(R.drawable.weather_clear, R.drawable.weather_rain), icons)
    }

    @Test
    fun utilityMapDrawsOnePinPerItemAndATappedPinBecomesActive() {
        // North's icon comes from the server as the bytes of a bundled drawable. South's URL
        // points at a local port with no server, so its pin uses the fallback icon.
        server.enqueue(MockResponse().setBody(Buffer().write(parent.resources.openRawResource(R.drawable.exclamation).readBytes())))
        val adapter = FeedAdapter(scope = scope)
        adapter.submitUnits(listOf(UtilityMapUnit(title = "Outages", items = listOf(
            UtilityMapPoint(coid = 1, title = "North", icon_url = server.url("/icon.png").toString(), icon_background = "#D32F2F"),
            UtilityMapPoint(coid = 2, title = "South", icon_url = "http://127.0.0.1:1/gone.png", icon_background = "#1976D2"),
        ))))
        val holder = adapter.holderAt(0)
        lateinit var map: GoogleMap
        holder.itemView.findViewById<MapView>(R.id.utilityMapView).getMapAsync { map = it }
        // Pins appear only after the icon loads finish, so this waits for both of them.
        idleUntil { map.markers.size == 2 }
        // The destructuring relies on the markers being in item order.
        val (north, south) = map.markers

        // The pin's head has the category colour; the icon in its circle is white, the fallback
        // icon where the image can't be had.
        fun Marker.pixel(yFraction: Double) = icon.bitmap.let { it.getPixel(it.width / 2, (it.height * yFraction).toInt()) }
        // North's head colour, #D32F2F, is mostly red; South's, #1976D2 on the next line, is
        // mostly blue.
        assertTrue(Color.red(north.pixel(0.07)) > 150 && Color.blue(north.pixel(0.07)) < 100)
        assertTrue(Color.blue(south.pixel(0.07)) > 150 && Color.red(south.pixel(0.07)) < 100)
        listOf(north, south).forEach { assertTrue(Color.red(it.pixel(0.4)) > 230 && Color.blue(it.pixel(0.4)) > 230) }

        // The active pin is drawn taller, so its height before the tap is kept for comparison.
        val inactiveHeight = south.icon.bitmap.height
        assertTrue(map.clickMarker(south))
        // The tapped pin is raised to z-index 1 after an asynchronous redraw.
        idleUntil { south.zIndex == 1f }
        assertEquals("South", holder.itemView.findViewById<TextView>(R.id.utilityMapTitleTv).text)
        assertTrue(south.icon.bitmap.height > inactiveHeight)
        // The other pin stays at z-index 0.
        assertEquals(0f, north.zIndex)
    }

    @Test
    fun titleAndWeekendRowsAreDrawnInTheirUnitsStyleAndStandardWithoutOne() {
        val adapter = FeedAdapter(scope = scope)
        // Position 0 is the weekend title and position 1 its one row, both in weather style;
        // position 2 is the styled banner; position 3 is the unstyled banner, drawn in the
        // standard style.
        adapter.submitUnits(listOf(
            WeatherWeekendUnit(title = "Weekend", day_parts = listOf(WeatherWeekendDayPart(title = "Sat")))
                .apply { style = SectionStyle.weather },
            SevereBannerUnit(title = "Storm").apply { style = SectionStyle.severe_banner },
            SevereBannerUnit(title = "Notice"),
        ))
        fun colors(background: Int, text: Int) = parent.context.getColor(background) to parent.context.getColor(text)
        // Title rows are TextViews themselves, while weekend rows hold their text in
        // weekendRowTitleTv.
        fun colorsAt(position: Int) = adapter.holderAt(position).itemView.let { row ->
            (row.background as ColorDrawable).color to (row as? TextView ?: row.findViewById(R.id.weekendRowTitleTv)).currentTextColor
        }

        val weather = colors(R.color.feed_weather_background, R.color.feed_weather_text)
        assertEquals(listOf(weather, weather), (0..1).map { colorsAt(it) })
        assertEquals(colors(R.color.feed_severe_banner_background, R.color.feed_severe_banner_text), colorsAt(2))
        assertEquals(colors(R.color.feed_standard_background, R.color.feed_standard_text), colorsAt(3))
    }
}
