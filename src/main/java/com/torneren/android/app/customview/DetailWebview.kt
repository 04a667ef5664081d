/*
 * A WebView that shows embedded article content, either as an HTML snippet or as a direct iframe
 * URL. The init block sets up the view: it installs a client that sends links the user tapped out
 * through the injected INavigator, applies the web settings, exposes AndroidJSInterface to page
 * scripts and allows third-party cookies. renderHtmlContent picks a base URL by looking for known
 * domain substrings in the HTML. For FACEBOOK_DOMAIN it also sets an initial zoom from a table
 * keyed on screen width. Touch handling lets the parent take over scrolling once the page cannot
 * scroll further down, and isPaused tracks the lifecycle calls.
 */
package com.torneren.android.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.support.DataContext
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.matchesDomainInList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class DetailWebview : WebView, KoinComponent {

    companion object {
        const val BASE_URL_INSTAGRAM = "https://www.instagram.com"
        const val BASE_URL_FACEBOOK = "https://www.facebook.com"
        const val BASE_URL_PUZZMO = "https://www.puzzmo.com"
        const val BASE_URL_JEBBIT = "https://hearsttv.jebbit.com"
        const val BASE_URL_TIKTOK = "https://www.tiktok.com"

        const val INSTAGRAM_DOMAIN = "instagram.com"
        const val FACEBOOK_DOMAIN = "facebook.com"
        const val PUZZMO_DOMAIN = "puzzmo.com"
        const val JEBBIT_DOMAIN = "jebbit.com"
        const val TIKTOK_DOMAIN = "tiktok.com"
    }

    /**
     * Resolved through Koin on first access, which happens during construction because init passes
     * it to AndroidJSInterface.
     */
    private val navigator: INavigator by inject()
    /**
     * Read once on the first setScale call, so later changes to DataContext.screenWidth are not
     * picked up.
     */
    private val deviceWidth: Int by lazy { DataContext.screenWidth }

    var shouldOverrideUrlLoading = false

    // The framework's WebView has a hidden isPaused() of its own; a separate JVM name keeps this
    // flag from overriding it by accident.
    @get:JvmName("isDetailWebviewPaused")
    var isPaused = false
        /**
         * Only onPause and onResume write this flag, so it reflects the last of those two calls.
         */
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    init {
        // Only navigations started by a user gesture are taken over. Redirects and script-driven
        // loads return false, so the WebView loads them in place.
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                request?.url?.let { urlRequest ->
                    val url = urlRequest.toString()
                    Timber.tag(this@DetailWebview.LOG_TAG)
                    Timber.d("request detected isForMainFrame: ${request.isForMainFrame}")
                    Timber.tag(this@DetailWebview.LOG_TAG)
                    Timber.d("request detected isRedirect: ${request.isRedirect}")
                    Timber.tag(this@DetailWebview.LOG_TAG)
                    Timber.d("request detected hasGesture: ${request.hasGesture()}")
                    // A tapped link opens in the external browser, and returning true stops this
                    // view from loading it as well.
                    if (request.hasGesture()) {
                        Timber.tag(this@DetailWebview.LOG_TAG)
                        Timber.d("Url loading with gesture detected: $url")
                        handleUrlLoading(url, true)
                        return true
                    } else {
                        Timber.tag(this@DetailWebview.LOG_TAG)
                        Timber.d("Url loading with no gesture detected: $url")
                    }
                }

                // This is also reached when the request or its URL is null.
                return false
            }
        }

        with(settings) {
            allowFileAccess = true
            allowContentAccess = true
            setDomStorageEnabled(true)
            setJavaScriptCanOpenWindowsAutomatically(true)
            setGeolocationEnabled(true)
            // Pages loaded from file URLs get no cross-origin access, and HTTP content is never
            // loaded inside HTTPS pages.
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
            setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
            // If enabling JavaScript throws, the stack trace is printed and the rest of the setup
            // still runs.
            try {
                javaScriptEnabled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Must run after navigator is available, since the interface receives it. Scripts call it
        // under the name "AndroidJSInterface".
        addJavascriptInterface(AndroidJSInterface(context, navigator), "AndroidJSInterface")
        // Lets embedded content from other origins set cookies in this view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    }

    /**
     * true opens the system browser. false opens the in-app web view activity, with an empty
     * string as its second argument.
     */
    fun handleUrlLoading(url: String, openOutside: Boolean) {
        if (openOutside) {
            navigator.launchBrowser(context, url)
        } else {
            navigator.startWebViewActivity(context, "", url)
        }
    }

    /**
     *This method checks contain of iFrame url in domainList or not
     * @param domainList is a list of domains
     * @param url is iFrame url as string
     */
    fun shouldIFrameDomainBeRenderedAsHtml(url: String, domainList: List<String>): Boolean =
        matchesDomainInList(url, domainList)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // On a move where canScrollVertically(1) is false (already at the bottom), the parent may
        // intercept and keep scrolling. Otherwise the gesture stays in the web view. The event is
        // always passed on to super.
        if (event != null && event.action == MotionEvent.ACTION_MOVE) {
            if (!canScrollVertically(1)) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    /**
     *This method renders html content in webview based on base URL
     *@param htmlContent is valid html string that renders in webview
     */
    fun renderHtmlContent(htmlContent: String) {
        // Empty or whitespace-only HTML clears the view to about:blank instead of loading empty
        // data.
        if (htmlContent.isBlank()) {
            loadUrl("about:blank")
            return
        }

        // Checks run in order and the first substring match wins. HTML that mentions both
        // INSTAGRAM_DOMAIN and FACEBOOK_DOMAIN gets the Instagram base URL and no scaling. The
        // match is plain substring, so the domain text anywhere in the markup counts.
        val baseURL = when {
            htmlContent.contains(INSTAGRAM_DOMAIN) -> BASE_URL_INSTAGRAM
            htmlContent.contains(FACEBOOK_DOMAIN) -> {
                setScale(htmlContent)
                BASE_URL_FACEBOOK
            }
            htmlContent.contains(TIKTOK_DOMAIN) -> BASE_URL_TIKTOK
            htmlContent.contains(PUZZMO_DOMAIN) -> BASE_URL_PUZZMO
            htmlContent.contains(JEBBIT_DOMAIN) -> BASE_URL_JEBBIT
            else -> null
        }

        // When no domain matched, the content is loaded with a null base URL.
        loadDataWithBaseURL(baseURL, htmlContent, "text/html", "UTF-8", null)
    }

    /**
     *This method loads iframe url in webview
     *@param iframeSrc is valid iframe Source url
     */
    fun loadIframeUrl(iframeSrc: String) {
        // The iframe source is loaded as a top-level page, not wrapped in HTML.
        loadUrl(iframeSrc)
    }

    /**
     * Example: with a width of 1080, the pair is (150, 190). HTML containing "/videos/" gets
     * setInitialScale(150), and any other HTML gets 190.
     */
    private fun setScale(html: String) {
        val scaleForWidth = getScaleForWidth()
        val (videoScale, scale) = scaleForWidth
        Timber.tag(LOG_TAG)
        Timber.d("Setting scale: $scaleForWidth")
        if (html.contains("/videos/")) {
            setInitialScale(videoScale)
            return
        }
        setInitialScale(scale)
    }

    /**
     * Only exact widths match. Any other value, such as 1079, falls through to 100 and 100. The
     * first element of the pair is the video scale.
     */
    private fun getScaleForWidth(): Pair<Int, Int> {
        val videoScale: Int
        val scale: Int
        when (deviceWidth) {
            480 -> {
                videoScale = 80
                scale = 85
            }
            720 -> {
                videoScale = 150
                scale = 100
            }
            760 -> {
                scale = 100
                videoScale = 100
            }
            768 -> {
                videoScale = 140
                scale = 135
            }
            1080 -> {
                videoScale = 150
                scale = 190
            }
            1440 -> {
                videoScale = 220
                scale = 255
            }
            2200 -> {
                videoScale = 10
                scale = 300
            }
            1536 -> {
                videoScale = 140
                scale = 270
            }
            else -> {
                videoScale = 100
                scale = 100
            }
        }
        return videoScale to scale
    }
}
