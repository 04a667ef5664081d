package com.torneren.android.app.feed.views.webview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hearst.magnumapi.network.model.unit.WebviewUnit
import com.torneren.android.app.databinding.UnitWebviewBinding
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import timber.log.Timber

class FeedWebViewHolder(private val binding: UnitWebviewBinding) : RecyclerView.ViewHolder(binding.root) {

    // Content most recently loaded into the webview
    private var loadedContent: String? = null

    init {
        binding.webview.shouldOverrideUrlLoading = true
    }

    fun setupView(unit: WebviewUnit) {

        // A null or blank url counts as missing. The webview is blanked and hidden so a recycled
        // holder never shows the previous unit's page.
        val url = unit.url?.takeIf { it.isNotBlank() }
        if (url == null) {
            Timber.tag(LOG_TAG).w("WebView unit has empty url, skipping load (unit=$unit)")
            binding.webview.loadUrl("about:blank") // Just reset webview
            binding.webview.visibility = View.GONE
            loadedContent = null
            return
        }

        // Only setup if we have content to display
        binding.webview.visibility = View.VISIBLE

        Timber.tag(LOG_TAG).d("WebView unit setupView called with url: $url")

        // Resume a paused webview before loading content
        if (binding.webview.isPaused) {
            // A holder paused in onViewRecycled is resumed here before it loads again, keeping
            // pause and resume paired.
            binding.webview.onResume()
            Timber.tag(LOG_TAG).d("WebView resumed before loading content")
        }

        // Always reset webview state (even if content is the same)
        binding.webview.loadUrl("about:blank")

        // Post fresh content loading in next frame to ensure reset is processed
        binding.webview.post {
            Timber.tag(LOG_TAG).d("Loading WebView URL after reset: $url")
            // The posted load runs after the about:blank request, so the real url always follows
            // the reset, even when it matches the previous url.
            binding.webview.loadUrl(url)
        }

        loadedContent = url

    }

    /**
     * Pausing is skipped if already paused, so repeated recycles call onPause at most once per
     * resume.
     */
    fun onViewRecycled() {

        if (!binding.webview.isPaused) {
            binding.webview.onPause()
            Timber.tag(LOG_TAG).d("WebView paused on recycle")
        }

        // Reset state tracking on recycle
        loadedContent = null
        Timber.tag(LOG_TAG).d("WebView state reset on recycle")

    }


    companion object {
        fun create(parent: ViewGroup): FeedWebViewHolder {
            val binding = UnitWebviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FeedWebViewHolder(binding)
        }
    }

}
