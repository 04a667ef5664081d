/*
 * Shows article web content in a WebView row. It either loads an embedded iframe's URL directly or
 * renders the HTML after rewriting its fixed sizes. setupView extracts the first http(s) iframe
 * src, reads a domain list from the injected AppConfigManager, and asks the webview whether that
 * domain should be rendered as HTML instead. loadedUrl records what was last loaded, so rebinding
 * identical content does not reload the page. resume and pause toggle the WebView and report
 * whether its state changed.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hearst.android.hub.makeSafe
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.setVisible
import com.torneren.android.feature_article_details.databinding.ArticleDetailWebviewBinding
import com.torneren.android.feature_article_details.domain.model.ArticleWebContent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class DetailWebViewHolder(
    private val binding: ArticleDetailWebviewBinding
) : RecyclerView.ViewHolder(binding.root),
    KoinComponent {

    /**
     * Holds either an iframe URL or a whole rewritten HTML string, depending on which path ran
     * last; switching paths therefore always reloads.
     */
    private var loadedUrl: String? = null
    /**
     * Resolved lazily through Koin on first access in setupView.
     */
    private val appConfigManager: AppConfigManager by inject()

    init {
        configureToOpenExternalLinksOnBrowser()
    }

    private fun configureToOpenExternalLinksOnBrowser() {
        binding.webview.shouldOverrideUrlLoading = true
    }

    fun setupView(webContent: ArticleWebContent) {
        Timber.tag(LOG_TAG)
        Timber.d("Original html: ${webContent.html}")
        
        // Set top margin visibility from the content flag
        binding.topMargin.setVisible(webContent.showTopMargin)
        
        // Null when the HTML has no matching iframe, which forces the HTML-rendering path.
        val iframeUrl = extractIframeSrc(webContent.html)
        Timber.tag(LOG_TAG)
        Timber.d("Iframe src: $iframeUrl")
        
        // Get domain list from AppConfig
        val domainList = appConfigManager.appConfig?.embed_iframe_domain_list?.android?.makeSafe() ?: emptyList()
        Timber.tag(LOG_TAG)
        Timber.d("Iframe domainList: $domainList")

        // Check if iframe should be rendered as HTML or as iframe URL
        if (iframeUrl != null && 
            !binding.webview.shouldIFrameDomainBeRenderedAsHtml(iframeUrl, domainList)) {
            // The same iframe bound again keeps its loaded page.
            if (iframeUrl == loadedUrl) return
            Timber.tag(LOG_TAG)
            Timber.d("Loading Iframe content")
            loadedUrl = iframeUrl
            binding.webview.loadIframeUrl(iframeUrl)
            // The iframe path returns before the height block below, so only HTML content gets its
            // height set; the same-URL return above skips it too.
            return
        } else {
            // Default behavior - render as HTML
            val relevantHtml = removeHardcodedHeights(webContent.html, webContent.height)
            Timber.tag(LOG_TAG)
            Timber.d("Modified html: $relevantHtml")
            // Compares the rewritten HTML, so identical content and the same height are not
            // re-rendered.
            if (relevantHtml != loadedUrl) {
                binding.webview.renderHtmlContent(relevantHtml)
                loadedUrl = relevantHtml
            } else {
                Timber.tag(LOG_TAG)
                Timber.d("Content already loaded")
            }
        }

        // Set the view height from the content height, converted from dp to px
        webContent.height?.let { height -> 
            val heightPx = binding.webview.context.resources?.displayMetrics?.density?.let { density ->
                (height * density).toInt()
            }
            heightPx?.let {
                Timber.tag(LOG_TAG)
                Timber.d("Setting height: ${it}px")
                binding.webview.layoutParams.height = it
                binding.webview.requestLayout()
            }
        }
    }

    /**
     * Returns the HTML unchanged when height is null. With height 250, "height: 400px" and
     * "height:50%" become "height:250px", "width:600px" becomes "width:100%", and height="400"
     * becomes height="250".
     */
    private fun removeHardcodedHeights(html: String, height: Int?): String {
        var modifiedHtml: String = html
        Timber.tag(LOG_TAG)
        Timber.d("height param value: $height")

        height?.let {
            val adjustedHeight = "${it}px"

            // Replace hardcoded heights in style rules with adjusted height
            modifiedHtml = html.replace(Regex("height:\\s*\\d+px"), "height:$adjustedHeight") // Change height in px
            modifiedHtml = modifiedHtml.replace(Regex("height:\\s*\\d+%"), "height:$adjustedHeight") // Change height in %
            modifiedHtml = modifiedHtml.replace(Regex("width:\\s*\\d+px"), "width:100%") // Stretch fixed widths

            // Replace hardcoded height attributes with adjusted height
            modifiedHtml = modifiedHtml.replace(Regex("height=\"\\d+\""), "height=\"${adjustedHeight.removeSuffix("px")}\"") // Replace fixed heights
        }

        return modifiedHtml
    }

    /**
     * Returns true only when the WebView was paused and has now been resumed; pause mirrors this.
     */
    fun resume(): Boolean {
        if (binding.webview.isPaused) {
            binding.webview.onResume()
            return true
        }
        return false
    }

    fun pause(): Boolean {
        if (!binding.webview.isPaused) {
            binding.webview.onPause()
            return true
        }
        return false
    }

    private fun extractIframeSrc(html: String): String? {
        val iframeRegex = """<iframe[^>]*src="(https?://[^"]+)"[^>]*>""".toRegex()
        return iframeRegex.find(html)?.groups?.get(1)?.value
    }

    companion object {
        fun create(parent: ViewGroup): DetailWebViewHolder {
            val binding = ArticleDetailWebviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailWebViewHolder(binding)
        }
    }

}
