/*
 * Shows a story ad as HTML in a WebView. onCreate reads the markup and story key from the
 * launching intent, puts the last tracked slide number into the markup, and adds a JavaScript
 * bridge built from this activity and the key. It hides the progress bar once the page finishes
 * loading.
 */
package net.sydalor.sdk.stories

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.transition.Explode
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.nativo.core.Log
import net.sydalor.sdk.R
import net.sydalor.sdk.utils.NtvUtils

class NtvStoryAdActivity : Activity() {
    lateinit var progressBar: ProgressBar
    /**
     * Set in onCreate, and -1 when the intent has no ntvStoryKey extra; the same key looks up
     * tracked slides.
     */
    @JvmField
    var storyKey: Int? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, or requestFeature throws.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.allowEnterTransitionOverlap = true
        window.enterTransition = Explode()
        window.exitTransition = Explode()

        val data = intent.getStringExtra("ntvStoryData")
        storyKey = intent.getIntExtra("ntvStoryKey", -1)
        setContentView(R.layout.ntv_stories_ad_layout)

        val webView = findViewById<WebView>(R.id.default_stories_webView)
        progressBar = findViewById(R.id.storyProgressBar)
        webView.settings.javaScriptEnabled = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.addJavascriptInterface(
            NtvStoryJavaScriptInterface(this, storyKey),
            "nativoSDK"
        )

        // Throws if the intent carried no ntvStoryData extra.
        var dataset = data!!

        // Inject the last tracked slide number for this story into the markup
        val num = NtvUtils.trackedSlides[storyKey] ?: -1
        // Example: if slide 3 was tracked, the quoted placeholder becomes the bare literal 3; with
        // nothing tracked it becomes -1.
        dataset = dataset.replace("\"@setSlideNumberTracked\"", num.toString())
        Log.log("called slide to restart tracking ${NtvUtils.trackedSlides[storyKey] ?: -1}")
        webView.setBackgroundColor(Color.BLACK)

        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        })
        // The https base URL gives the inline markup an origin against which relative links
        // resolve.
        webView.loadDataWithBaseURL(
                "https://www.nativo.com",
                dataset,
                "text/html; charset=utf-8",
                "UTF-8",
                null
        )
    }
}
