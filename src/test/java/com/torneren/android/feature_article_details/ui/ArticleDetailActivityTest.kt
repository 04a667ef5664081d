/*
 * Opens ArticleDetailActivity under Robolectric against a Koin graph with a fixed app config, the
 * shared Navigator and a content use case backed by an in-memory repository. openArticle builds
 * the activity from its own intent, brings it to the resumed state and idles the main looper, so
 * the loaded article is on screen before any assertion. The tests then read the article
 * container's children: the body text with its link spans, one web view per embed and a player web
 * view. Clicks, pause, stop and destroy are followed through those views. Koin is started before
 * and stopped after each test because its context is global.
 */
package com.torneren.android.feature_article_details.ui

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import com.hearst.magnumapi.network.ApiResult
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.content.Content
import com.torneren.android.app.FixedAppConfigManager
import com.torneren.android.app.R
import com.torneren.android.app.UnconfinedDispatchers
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.span.URLSpanNoUnderline
import com.torneren.android.feature_article_details.domain.model.ArticleWebContent
import com.torneren.android.feature_article_details.ui.viewholders.DetailWebViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArticleDetailActivityTest {

    /** Embeds of embed.example.com render as HTML; the config carries Connatix ids. */
    private val configManager = FixedAppConfigManager(
        AppConfig(
            connatix = AppConfig.Connatix(customer_id = "customer-1", news_id = "player-1"),
            embed_iframe_domain_list = AppConfig.EmbedIframeDomainList(android = listOf("embed.example.com"))
        )
    )

    /** Answers every coid with an article linking to content 7102 and to a web page. */
    private object Repository : ContentRepository {
        // The requested coid is echoed into the id and title. The first embed's iframe says height
        // 450 while its embed height is 250, so the test can tell which one the page uses. The
        // second embed's domain is not on the config's list.
        override suspend fun getContent(coid: Int): ApiResult<Content> = Success(
            Content(
                coid = coid,
                title = "Article $coid",
                body = "<p>Read <a href=\"content/story/7102\">the next</a> or <a href=\"https://example.com/page\">the page</a>.</p>",
                embeds = listOf(
                    Content.Embed(html = "<iframe src=\"https://embed.example.com/p\" height=\"450\"></iframe>", height = 250),
                    Content.Embed(html = "<iframe src=\"https://maps.example.org/m\"></iframe>", height = 300)
                )
            )
        )
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startKoin() {
        startKoin {
            androidContext(app)
            // Registers the config manager, the shared Navigator and a GetMagnumContent factory
            // that reads from Repository with UnconfinedDispatchers.
            modules(module {
                single<AppConfigManager> { configManager }
                single<INavigator> { Navigator }
                factory { GetMagnumContent(dispatchers = UnconfinedDispatchers, contentRepository = Repository) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    /**
     * setup runs create, start and resume. Idling the main looper afterwards runs whatever the
     * activity posted, so the article is displayed when this returns.
     */
    private fun openArticle(coid: Int): ActivityController<ArticleDetailActivity> {
        val controller = Robolectric.buildActivity(
            ArticleDetailActivity::class.java, ArticleDetailActivity.createIntent(app, coid)
        ).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun `the article shows its text, its embeds and a player that follows the screen`() {
        val controller = openArticle(7101)
        val activity = controller.get()
        val container = activity.findViewById<ViewGroup>(R.id.articleDetailContainer)
        // The body shows only the links' text, without markup.
        assertEquals("Read the next or the page.", activity.findViewById<TextView>(R.id.articleDetailBody).text.toString())
        // Child 1 is the embed on the listed domain. Its iframe is loaded as HTML data, with the
        // height attribute rewritten from 450 to the embed's 250.
        val listed = shadowOf(container.getChildAt(1).findViewById<WebView>(R.id.webview))
        assertEquals("<iframe src=\"https://embed.example.com/p\" height=\"250\"></iframe>", listed.lastLoadDataWithBaseURL.data)
        // Child 2, on a domain not on the list, is loaded by its iframe's src url instead, with
        // mixed content never allowed.
        val unlisted = container.getChildAt(2).findViewById<WebView>(R.id.webview)
        assertEquals("https://maps.example.org/m", shadowOf(unlisted).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, unlisted.settings.mixedContentMode)
        // Child 3 wraps the player web view, whose page carries the config's news_id, "player-1",
        // as its title.
        val player = (container.getChildAt(3) as ViewGroup).getChildAt(0) as WebView
        assertTrue(shadowOf(player).lastLoadDataWithBaseURL.data.contains("<title>player-1</title>"))

        // Pausing the activity pauses both the player and the iframe web view, and destroying the
        // activity destroys the player.
        controller.pause()
        assertTrue(shadowOf(player).wasOnPauseCalled() && shadowOf(unlisted).wasOnPauseCalled())
        controller.stop().destroy()
        assertTrue(shadowOf(player).wasDestroyCalled())
    }

    @Test
    fun `a content link opens the article of its id, another link the browser`() {
        val activity = openArticle(7101).get()
        val body = activity.findViewById<TextView>(R.id.articleDetailBody)
        val spans = (body.text as Spanned).getSpans(0, body.text.length, ClickableSpan::class.java)

        // The span that is not URLSpanNoUnderline is the relative "content/story/7102" link.
        // Clicking it must start another ArticleDetailActivity with coid 7102, taken from the
        // link's last segment.
        spans.first { it !is URLSpanNoUnderline }.onClick(body)
        // The main looper is idled before the started intent is read, so posted navigation has
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, article.component!!.className)
        assertEquals(7102, article.getIntExtra(ArticleDetailActivity.EXTRA_COID, 0))

        // The absolute link opens the page through ACTION_VIEW, with the url as the intent's data.
        spans.first { it is URLSpanNoUnderline }.onClick(body)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/page", browser.action to browser.dataString)
    }

    @Test
    fun `an iframe bound again keeps its page, a removed player leaves the screen's lifecycle`() {
        val activity = openArticle(7101).get()
        val container = activity.findViewById<ViewGroup>(R.id.articleDetailContainer)
        // A holder built outside the list and bound twice with the same iframe content still never
        // loads HTML data, as with the unlisted embed above.
        val holder = DetailWebViewHolder.create(container)
        val iframe = ArticleWebContent(html = "<iframe src=\"https://maps.example.org/m\"></iframe>", showTopMargin = false, height = 300)
        holder.setupView(iframe)
        holder.setupView(iframe)
        assertNull(shadowOf(holder.itemView.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL)

        // Removing the player's wrapper at index 3 takes one observer off the activity's
        // lifecycle, so a detached player no longer follows pause and destroy.
        val lifecycle = activity.lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        container.removeViewAt(3)
        assertEquals(observers - 1, lifecycle.observerCount)
    }
}
