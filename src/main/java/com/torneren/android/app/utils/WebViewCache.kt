/*
 * Caches up to 30 views by default, keyed by Int, and hands the base LRU cache a callback that
 * finds a WebView at the root or among its children, detaches it and destroys it.
 */
package com.torneren.android.app.utils

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.torneren.android.app.utils.kotlinextensions.children

class WebViewCache(maxSize: Int = 30) : LRUViewCache<Int>(maxSize, Companion::destroyFirstWebView) {
    companion object {
        fun destroyFirstWebView(rootView: View) {
            // Only direct children are searched, so a more deeply nested WebView is not found.
            val webView = when (rootView) {
                is WebView -> rootView
                is ViewGroup -> rootView.children.find { it is WebView } as? WebView
                else -> null
            }
            if (webView != null) {
                // A root WebView is destroyed without being removed from anything.
                if (webView != rootView && rootView is ViewGroup) {
                    rootView.removeView(webView)
                    rootView.refreshDrawableState()
                }
                webView.destroy()
            }
        }
    }
}
