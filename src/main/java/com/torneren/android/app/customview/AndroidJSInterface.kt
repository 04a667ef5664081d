/*
 * Gives web content one callable method, openUrl, which forwards the URL to the navigator along
 * with the context given at construction. Only methods annotated @JavascriptInterface are
 * reachable from JavaScript, so the constructor and fields stay hidden.
 */
package com.torneren.android.app.customview

import android.content.Context
import android.webkit.JavascriptInterface
import com.torneren.android.app.utils.INavigator

/**
 * JavaScript bridge of [DetailWebview], exposed to embeds as `window.AndroidJSInterface`; links an
 * embed asks to open go through the app's navigator.
 */
class AndroidJSInterface(
    private val context: Context,
    private val navigator: INavigator
) {

    /**
     * Opens [url] in the external browser. JavaScript calls arrive on a binder thread; the
     * navigator only starts an activity, which is allowed from any thread.
     */
    @JavascriptInterface
    fun openUrl(url: String) {
        navigator.launchBrowser(context, url)
    }
}
