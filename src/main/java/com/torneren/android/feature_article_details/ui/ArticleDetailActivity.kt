/*
 * Loads one content by id in a coroutine, after waiting for the app config, and then fills the
 * layout. The title goes to the app bar and the body to a text view with links. Each embed gets
 * its own web-view holder appended to the container, and the video player comes last, when both
 * config ids are set. The embed holders are kept in a list so the activity's resume and pause
 * reach their web views. A failed fetch logs, shows a toast and leaves the screen without content.
 */
package com.torneren.android.feature_article_details.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import com.hearst.android.hub.Either
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.content.Content
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.setStringWithHrefs
import com.torneren.android.feature_article_details.domain.model.ArticleConnatixPlayer
import com.torneren.android.feature_article_details.domain.model.ArticleWebContent
import com.torneren.android.feature_article_details.ui.viewholders.ConnatixViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.DetailWebViewHolder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * The article screen of the content [EXTRA_COID]: its text with links, each embed through a
 * [DetailWebViewHolder] and, when the app config carries Connatix ids, the video player through a
 * [ConnatixViewHolder]. The content comes through [GetMagnumContent], whose cache spares a second
 * fetch of a content just opened from a link.
 */
class ArticleDetailActivity : HTVActivity() {

    companion object {
        const val EXTRA_COID = "coid"

        /**
         * Only the id travels in the intent; the screen fetches the content itself.
         */
        fun createIntent(context: Context, coid: Int) =
            Intent(context, ArticleDetailActivity::class.java).putExtra(EXTRA_COID, coid)
    }

    override val appbarId: Int = R.id.articleDetailAppbar
    override val actionbarTrayId: Int? = null
    override val mobileAdhesionAdContainerId: Int? = null

    private val getMagnumContent: GetMagnumContent by inject()
    private val appConfigManager: AppConfigManager by inject()

    /** The embeds shown, paused and resumed with the screen. */
    private val webViewHolders = mutableListOf<DetailWebViewHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        // A missing extra reads as 0, and that 0 is passed to the fetch like any other id.
        val coid = intent.getIntExtra(EXTRA_COID, 0)
        launch {
            // The embed holders read the config when bound, so one still loading at app start is
            // awaited here.
            val appConfig = appConfigManager.getConfig() ?: appConfigManager.loadAppConfig()
            when (val result = getMagnumContent.execute(coid)) {
                is Either.Right -> showContent(result.right, appConfig)
                is Either.Left -> {
                    Timber.tag(LOG_TAG)
                    Timber.e(result.left, "Could not load content $coid")
                    showHtvToast(getString(R.string.content_load_error))
                }
            }
        }
    }

    private fun showContent(content: Content, appConfig: AppConfig?) {
        Timber.tag(LOG_TAG)
        // A null embed list is logged as 0 embeds.
        Timber.d("Showing content ${content.coid} with ${content.embeds?.size ?: 0} embeds")
        // A null title gives an empty app bar title.
        setupAppbar(title = content.title ?: "")
        findViewById<TextView>(R.id.articleDetailBody).setStringWithHrefs(activity = this, inStr = content.body)
        val container = findViewById<LinearLayout>(R.id.articleDetailContainer)
        // Embeds are appended in list order below whatever the container already holds, so the
        // player always ends up after them. A null list adds nothing.
        content.embeds?.forEach { embed ->
            val holder = DetailWebViewHolder.create(container)
            // The holder's view is in the container before setupView binds the content.
            container.addView(holder.itemView)
            holder.setupView(ArticleWebContent(html = embed.html, showTopMargin = true, height = embed.height))
            // Only embed holders are kept. The player holder is not, so it does not get the
            // screen's resume and pause.
            webViewHolders += holder
        }
        // Both ids must be non-blank. A null config or a null connatix section makes isNullOrBlank
        // true and skips the player. Example: a customer_id of "" gives no player, whatever
        // news_id holds.
        if (!appConfig?.connatix?.customer_id.isNullOrBlank() && !appConfig?.connatix?.news_id.isNullOrBlank()) {
            val holder = ConnatixViewHolder.create(container, activity = this)
            container.addView(holder.itemView)
            holder.setupView(ArticleConnatixPlayer(appConfig = appConfig))
        }
    }

    override fun onResume() {
        super.onResume()
        // Holders are added only after the fetch in onCreate completes, so a resume before then
        // finds the list empty.
        webViewHolders.forEach { it.resume() }
    }

    override fun onPause() {
        super.onPause()
        webViewHolders.forEach { it.pause() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the article.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // super's result is still returned after finish, so the home item also reaches the base
        // class.
        return super.onOptionsItemSelected(item)
    }
}
