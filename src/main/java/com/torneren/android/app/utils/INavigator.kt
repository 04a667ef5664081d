package com.torneren.android.app.utils

import android.content.Context

/**
 * Opens web pages for the app's screens and views.
 */
interface INavigator {
    /** Opens [url] in the device's browser. */
    fun launchBrowser(context: Context, url: String)

    /** Opens [url] in a web screen titled [title]. */
    fun startWebViewActivity(context: Context, title: String, url: String)
}
