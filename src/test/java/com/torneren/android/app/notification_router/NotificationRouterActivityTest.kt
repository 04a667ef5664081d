/*
 * Opens NotificationRouterActivity with a link and checks which screen it starts. A weather link
 * goes to WeatherActivity with the same URI, and the router then finishes; a link to any other
 * screen falls back to MainActivity.
 */
package com.torneren.android.app.notification_router

import android.content.Intent
import android.net.Uri
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.feed.weather.WeatherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationRouterActivityTest {

    /** Opens the router with [uri] and returns the intent it started. */
    private fun route(uri: String): Pair<NotificationRouterActivity, Intent> {
        val intent = Intent(RuntimeEnvironment.getApplication(), NotificationRouterActivity::class.java)
            .setData(Uri.parse(uri))
        // Only create runs, so the routing happens in onCreate.
        val activity = Robolectric.buildActivity(NotificationRouterActivity::class.java, intent).create().get()
        return activity to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun weatherLinkOpensTheWeatherScreenWithTheLinkAndFinishes() {
        val (router, started) = route("htv://weather?zip=02134")
        assertEquals(WeatherActivity::class.java.name, started.component?.className)
        // The full URI, query included, is passed on.
        assertEquals(Uri.parse("htv://weather?zip=02134"), started.data)
        assertTrue(router.isFinishing)
    }

    @Test
    fun linkToAnUnknownScreenOpensTheMainScreen() {
        val (_, started) = route("htv://article/12345")
        assertEquals(MainActivity::class.java.name, started.component?.className)
    }
}
