// Stand-in for the Connatix Elements player (com.cnx.connatixplayersdk.external.ElementsPlayer),
// which no registry serves. It renders a page of its own, built with the app's HtmlTags, in a
// WebView: a small script in place of Connatix's player that renders a placeholder and reports
// through the same Android interface.
package com.cnx.connatixplayersdk.external

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.html.HtmlTagType
import app.html.HtmlTags
import com.cnx.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.cnx.connatixplayersdk.external.models.ElementsConfig
import com.cnx.connatixplayersdk.external.models.PlayerEvent
import com.cnx.connatixplayersdk.external.models.PlayerEventType
import com.google.gson.Gson
import org.json.JSONObject
import player.PlayerType

class ElementsPlayer(
    private val context: Context,
    private val config: ElementsConfig,
    private val listener: ConnatixPlayerListener,
) {

    /** The WebView made by [start]; null before it and after [stop]. */
    var view: WebView? = null
        private set

    /** Applied to the view now if there is one, and to the view [start] makes. */
    var layoutParams: ViewGroup.LayoutParams? = null
        set(value) {
            field = value
            value?.let { view?.layoutParams = it }
        }

    private var listeningForEvents = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /** From now on the page's events reach [ConnatixPlayerListener.receivedConnatixEvent]. */
    fun listenForAllEvents() {
        listeningForEvents = true
    }

    /** Makes the WebView and loads the player's page into it. */
    @SuppressLint("SetJavaScriptEnabled")
    fun start() {
        val html = buildPage()
        view = WebView(context).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(PageInterface(), PAGE_INTERFACE_NAME)
            layoutParams?.let { this.layoutParams = it }
            loadDataWithBaseURL(
                config.appSettings.appPageUrl.ifBlank { null }, html, "text/html", "UTF-8", null
            )
        }
        listener.receivedHTMLString(html)
        listener.onConnectionChange(true)
    }

    fun prepareForOnResume() {
        view?.onResume()
    }

    fun prepareForOnPause() {
        view?.onPause()
    }

    /** Ends playback and drops the view; the caller removes it from its parent. */
    fun stop() {
        view?.destroy()
        view = null
    }

    /**
     * Title, the stand-in player script, then the app's player call with the config as JSON. The
     * stand-in script's global takes the config and renders a placeholder after the player's
     * script element, then hands back an api whose ad service takes no listeners (no ads here).
     */
    private fun buildPage(): String {
        val playerType = PlayerType.ELEMENTS
        val global = playerType.variableName(false)
        val playerScript = "window.$global=function(config){return{render:function(id,done){" +
            "var box=document.createElement('div');" +
            "box.textContent='Video player '+config.playerId;" +
            "document.getElementById(id).insertAdjacentElement('afterend',box);" +
            "done(null,{_internals:{externalAdService:{on:function(){}}}});}};};" +
            "window.$global.cmd={push:function(command){command();}};"
        return "<html><head>" +
            HtmlTags.toHtml(HtmlTagType.TITLE, "", config.playerId, playerType) +
            "</head><body>" +
            HtmlTags.toHtml(HtmlTagType.SCRIPT, "", playerScript, playerType) +
            HtmlTags.toHtml(HtmlTagType.SCRIPT_PLAYER, "", Gson().toJson(config), playerType) +
            "</body></html>"
    }

    /**
     * The interface the player call in the page reports to. Calls come on the WebView's own
     * thread and are handed to the main thread.
     */
    private inner class PageInterface {
        @JavascriptInterface
        fun playerIsRendered(state: String) {
            report(PlayerEvent(PlayerEventType.PLAYER_RENDERED, null))
        }

        @JavascriptInterface
        fun getIMAPlayerEvent(eventName: String, data: String) {
            val payload = JSONObject().put("event", eventName).put("data", data).toString()
            report(PlayerEvent(PlayerEventType.AD_EVENT, payload))
        }

        private fun report(event: PlayerEvent) {
            if (listeningForEvents) mainHandler.post { listener.receivedConnatixEvent(event) }
        }
    }

    companion object {
        /** The name the page calls the app under (window.androidSDKInterface). */
        private const val PAGE_INTERFACE_NAME = "androidSDKInterface"
    }
}
