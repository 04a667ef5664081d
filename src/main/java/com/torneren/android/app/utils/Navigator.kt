/*
 * Builds ACTION_VIEW intents for web links and starts the article screen through its intent
 * factory. INavigator's web-view entry point falls back to the browser.
 */
package com.torneren.android.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import timber.log.Timber

/**
 * Opens web pages with an ACTION_VIEW intent, and the app's article screen.
 */
object Navigator : INavigator {

    override fun launchBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Started from a non-activity context (e.g. the application), the intent needs its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no installed app can handle the URL, the call only logs and returns.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.tag(LOG_TAG)
            Timber.w(e, "No activity can open $url")
        }
    }

    /**
     * The app has no web screen of its own, so the page opens in the browser; [title] goes unused.
     */
    override fun startWebViewActivity(context: Context, title: String, url: String) =
        launchBrowser(context, url)

    /** Opens the article screen of the content [coid]. */
    fun startArticleActivity(context: Context, coid: Int) {
        // Here no NEW_TASK flag is added and no exception is caught; the intent is started exactly
        // as createIntent builds it.
        context.startActivity(ArticleDetailActivity.createIntent(context, coid))
    }
}
