package com.torneren.android.feature_article_details.ui.viewholders

import android.widget.FrameLayout
import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.customview.DetailWebview
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.Navigator
import com.torneren.android.feature_article_details.domain.model.ArticleWebContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DetailWebViewHolderTest {

    /** Embeds of this domain are rendered as HTML; others load their iframe URL. */
    private object ConfigManager : AppConfigManager {
        override val appConfig = AppConfig(
            embed_iframe_domain_list = AppConfig.EmbedIframeDomainList(android = listOf("social.example.com", null))
        )
        override fun getConfig() = appConfig
        override suspend fun loadAppConfig() = appConfig
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startKoin() {
        startKoin {
            androidContext(app)
            modules(module {
                single<AppConfigManager> { ConfigManager }
                single<INavigator> { Navigator }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private fun embed(src: String) =
        "<div style=\"height: 450px; width:640px\"><iframe src=\"$src\" height=\"450\"></iframe></div>"

    private fun holderShowing(content: ArticleWebContent): DetailWebview {
        val holder = DetailWebViewHolder.create(FrameLayout(app))
        holder.setupView(content)
        return holder.itemView.findViewById(com.torneren.android.app.R.id.webview)
    }

    @Test
    fun iframeOfAnUnlistedDomainLoadsItsUrl() {
        val webview = holderShowing(ArticleWebContent(embed("https://video.example.org/p/1"), showTopMargin = false, height = 300))
        assertEquals("https://video.example.org/p/1", shadowOf(webview).lastLoadedUrl)
    }

    @Test
    fun iframeOfAListedDomainIsRenderedAsHtmlWithTheContentHeight() {
        val webview = holderShowing(ArticleWebContent(embed("https://social.example.com/post/9"), showTopMargin = true, height = 300))
        assertEquals(
            "<div style=\"height:300px; width:100%\"><iframe src=\"https://social.example.com/post/9\" height=\"300\"></iframe></div>",
            shadowOf(webview).lastLoadDataWithBaseURL.data
        )
        val density = app.resources.displayMetrics.density
        assertEquals((300 * density).toInt(), webview.layoutParams.height)
    }
}
