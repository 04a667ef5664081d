/*
 * Turns an incoming deep-link intent into an intent for the screen it names. onCreate logs the
 * URI, and createScreenIntent picks the target activity from the URI host and passes the URI on.
 */
package com.torneren.android.app.notification_router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Invisible entry point of deep links (in-app message buttons, notifications): opens the screen
 * the URI in the intent data names and finishes. The URI's host names the screen
 * (e.g. `<scheme>://weather`); any other or missing host opens the main screen.
 */
class NotificationRouterActivity : Activity() {

    companion object {
        const val SCREEN_WEATHER = "weather"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        Timber.tag(LOG_TAG)
        Timber.d("Routing deeplink: $uri")
        startActivity(createScreenIntent(uri))
        // Finishing right after startActivity keeps the router off the back stack, so Back never
        // returns to it.
        finish()
    }

    private fun createScreenIntent(uri: Uri?): Intent {
        // The host is lowercased before matching, so WEATHER and weather both open the weather
        // screen. A null URI or host opens the main screen.
        val screen = when (uri?.host?.lowercase()) {
            SCREEN_WEATHER -> WeatherActivity::class.java
            else -> MainActivity::class.java
        }
        // The URI goes along so the screen sees what opened it; an open screen is brought to the
        // front and gets it through onNewIntent instead of being stacked again.
        return Intent(this, screen).apply {
            data = uri
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }
}
