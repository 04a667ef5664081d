/*
 * Embeds a Connatix video player in a RecyclerView row, builds it from app configuration, and
 * passes the host activity's lifecycle on to it. setupView turns the config into AppSettings.
 * initPlayerAndAddToLayout then stops any earlier player, clears the container, builds a new
 * ElementsPlayer with this holder as its listener, starts it and adds its view. While its view is
 * attached, the holder observes the activity lifecycle and maps resume, pause and destroy onto the
 * current player. connatixPlayer is the only state the callbacks share, and each bind replaces it.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.cnx.connatixplayersdk.external.ElementsPlayer
import com.cnx.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.cnx.connatixplayersdk.external.models.AppSettings
import com.cnx.connatixplayersdk.external.models.ElementsConfig
import com.cnx.connatixplayersdk.external.models.PlayerEvent
import com.hearst.android.hub.LOG_TAG
import com.hearst.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.feature_article_details.databinding.ArticleDetailConnatixBinding
import com.torneren.android.feature_article_details.domain.model.ArticleConnatixPlayer

/**
 * The same instance is handed to ElementsPlayer as its listener and registered with the activity
 * lifecycle as an observer, so both event streams end up here.
 */
class ConnatixViewHolder(
    private val binding: ArticleDetailConnatixBinding,
    private val activity: HTVActivity
) : RecyclerView.ViewHolder(binding.root),
    ConnatixPlayerListener,
    LifecycleEventObserver {

    /**
     * Null until the first setupView; each later bind stops the old player before replacing it, so
     * lifecycle callbacks only ever reach the newest one.
     */
    private var connatixPlayer: ElementsPlayer? = null

    init {
        // Registered while the holder's view is attached, so lifecycle events reach whichever
        // player the holder last built, or none before the first setupView, and a discarded holder
        // is not kept by the activity.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = activity.lifecycle.addObserver(this@ConnatixViewHolder)
            override fun onViewDetachedFromWindow(view: View) = activity.lifecycle.removeObserver(this@ConnatixViewHolder)
        })
    }

    /**
     * Both overrides only delegate to the interface defaults; receivedConnatixEvent is the one
     * listener callback with its own body.
     */
    override fun onConnectionChange(connected: Boolean) = super.onConnectionChange(connected)
    override fun receivedHTMLString(html: String) = super.receivedHTMLString(html)

    /**
     * Runs on every bind, and a null appConfig still yields a player because getAppSettings is
     * declared on a nullable receiver.
     */
    fun setupView(content: ArticleConnatixPlayer) {
        val appConfig: AppConfig? = content.appConfig
        initPlayerAndAddToLayout(
            appConfig = appConfig,
            appSettings = appConfig.getAppSettings()
        )
    }

    private fun initPlayerAndAddToLayout(appConfig: AppConfig?, appSettings: AppSettings) {
        // Without stopping and clearing first, a recycled holder would leave the previous player
        // running and stack its view beside the new one.
        connatixPlayer?.stop()
        binding.connatixContainer.removeAllViews()


        // Missing config or a missing connatix section falls back to empty strings, and the player
        // is still built.
        val customerId: String = appConfig?.connatix?.customer_id ?: ""
        val playerId: String = appConfig?.connatix?.news_id ?: ""

        println("$LOG_TAG D: ConnatixViewHolder: customerId: $customerId, playerId: $playerId")

        val connatixConfig = ElementsConfig(
            playerId = playerId,
            customerId = customerId,
            appSettings = appSettings
        )

        // Passing this as the listener routes player events into receivedConnatixEvent below.
        connatixPlayer = ElementsPlayer(
            activity,
            connatixConfig,
            this
        )

        // Adjust layout parameters
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Event listening is switched on before start, so the listener is in place when playback
        // begins.
        connatixPlayer?.listenForAllEvents()
        connatixPlayer?.start()
        connatixPlayer?.layoutParams = layoutParams
        connatixPlayer?.view?.let { binding.connatixContainer.addView(it) }
    }

    /**
     * Declared on AppConfig? so it works on a null config, giving empty strings for each missing
     * field; category, autoplay and the GDPR flag are fixed here whatever the config holds.
     */
    private fun AppConfig?.getAppSettings(): AppSettings {
        val domainUrl: String = this?.ccpa_appurldroid ?: ""
        val appPageUrl: String = this?.ccpa_appurl ?: ""
        val storeUrl: String = this?.prebid?.core_android_appstoreurl ?: ""
        val appCategory: List<String> = listOf("news")

        println("$LOG_TAG D: ConnatixViewHolder: domainUrl: $domainUrl, appPageUrl: $appPageUrl")
        println("$LOG_TAG D: ConnatixViewHolder: storeUrl: $storeUrl, appCategory: $appCategory")

        return AppSettings(
            domainUrl = domainUrl,
            storeUrl = storeUrl,
            appCategory = appCategory,
            autoPlay = true,
            applyGDPRSettings = false,
            appPageUrl = appPageUrl
        )
    }


    // Get Connatix player events
    override fun receivedConnatixEvent(event: PlayerEvent) {
        println("$LOG_TAG D: 🔥 Connatix Event type: ${event.type.value}, payload: ${event.payload}")
    }

    /**
     * Reached only while the view is attached; resume and pause are forwarded, destroy stops the
     * player, and every other event is just logged.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                println("$LOG_TAG D: ConnatixViewHolder: ON_RESUME")
                connatixPlayer?.prepareForOnResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                println("$LOG_TAG D: ConnatixViewHolder: ON_STOP")
                connatixPlayer?.prepareForOnPause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                println("$LOG_TAG D: ConnatixViewHolder: ON_DESTROY")
                connatixPlayer?.stop()
            }

            else -> println("$LOG_TAG D: ConnatixViewHolder: ${event.name}")
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup, activity: HTVActivity): ConnatixViewHolder {
            val binding = ArticleDetailConnatixBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ConnatixViewHolder(binding, activity)
        }
    }

}
