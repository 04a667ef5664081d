/*
 * Base of the feed screens. onCreate sets the initial page meta, lets the subclass inflate its
 * views, wires the list and pull to refresh, and then observes FeedViewModel, whose FeedState
 * decides which of the spinner, list, error and timeout views show. Each start reloads the
 * adhesion ad, and subclasses that call setupDrawer get a menu drawer from the app config.
 * Subclasses supply the views, the feed type and setContentView, and the view model is created
 * with that feed type.
 */
package com.torneren.android.app.feed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdSize
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.R
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.ads_analytics.AdLoaderAmazon
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.customview.appbar.HTVContentAppbar
import com.torneren.android.app.feature_settings.ui.SettingsActivity
import com.torneren.android.app.feed.weather.WeatherActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * A feed screen: loads the [feedType] feed through [FeedViewModel] and shows its units in
 * [recyclerView], with a spinner while loading, an error or timeout view when it fails, pull to
 * refresh where the screen has a [swipeRefreshLayout], the adhesion ad at the bottom and, on
 * screens that call [setupDrawer], the drawer of the app config's menu.
 */
abstract class BaseFeedActivity : HTVMainAppbarActivity() {

    /**
     * Read in setupViews and on each feed state, so these must resolve once setContentView() has
     * run.
     */
    abstract val recyclerView: RecyclerView
    abstract val loadingSpinnerView: View
    abstract val errorView: View
    abstract val errorTimeoutView: View

    /** Present on screens that refresh by pulling the list down. */
    open val swipeRefreshLayout: SwipeRefreshLayout? = null

    /** The feed the screen shows, as the content API names it. */
    protected abstract val feedType: String

    /** The page type ads are targeted with. */
    open val pgType: String get() = feedType

    /** Id of the screen's root DrawerLayout, over which the drawer opens; null for none. */
    open val overlayRootId: Int? = null

    /** Whether the app bar may show the current weather; the weather screen itself turns it off. */
    open val enableAppbarWeather: Boolean = true

    /** Title shown in the app bar. */
    open val screenTitle: String get() = getString(R.string.app_name)

    /**
     * Overrides the base activity's meta; it is null until onCreate fills it from
     * provideInitialMeta().
     */
    override var meta: Meta? = null

    val brazeAnalytics: BrazeAnalytics by inject()

    /**
     * feedType is read when the factory first runs, at the first access in onCreate. The provider
     * then keeps that view model across configuration changes, so a different feedType later has
     * no effect.
     */
    val feedViewModel: FeedViewModel by lazy {
        ViewModelProvider(this, viewModelFactory {
            initializer { FeedViewModel(dispatchers = get(), feedType = feedType, api = get()) }
        })[FeedViewModel::class.java]
    }

    /**
     * Created on first use in setupViews and given this activity as its scope.
     */
    private val feedAdapter by lazy { FeedAdapter(scope = this) }

    /** Inflates the screen's binding and sets it as the content view. */
    abstract fun setContentView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page meta is set before anything renders, so ads loaded from here on target it.
        meta = provideInitialMeta()
        // The subclass inflates here, so the abstract views exist before setupViews uses them.
        setContentView()
        setupViews()
        // Observed last, so every rendered state finds the list and refresh views already set up.
        feedViewModel.feedState.observe(this) { renderFeedState(it) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen asks for a fresh ad.
        loadAdhesionAd()
    }

    open fun setupViews() {
        setupAppbar(title = screenTitle, showUpButton = false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = feedAdapter
        // Only screens with a SwipeRefreshLayout get pull to refresh; the null-safe call skips the
        // rest.
        swipeRefreshLayout?.setOnRefreshListener { feedViewModel.onRefreshTriggered() }
    }

    /** Renders the units; subclasses may restyle them before calling super. */
    open fun onFeedListChanged(feedRenderData: FeedViewModel.FeedRenderData) {
        feedAdapter.submitUnits(feedRenderData.units)
    }

    /** The page meta the screen starts with, before any unit is loaded; null for none. */
    open fun provideInitialMeta(): Meta? = null

    /** The ad tag the screen was opened with (extra [EXTRA_AD_TAG]), if any. */
    fun getAdTagFromIntent(): String? = intent.getStringExtra(EXTRA_AD_TAG)

    /**
     * Per state: Loading shows only the spinner; Loading with isRefresh keeps the list and spins
     * the pull indicator; Loaded shows the list and renders its units; Error and Timeout each show
     * their own view. Any state but a refreshing Loading stops the pull indicator.
     */
    private fun renderFeedState(feedState: FeedViewModel.FeedState) {
        // A refresh keeps the units on screen and only the pull-to-refresh spinner turns.
        loadingSpinnerView.isVisible = feedState is FeedViewModel.FeedState.Loading && !feedState.isRefresh
        errorView.isVisible = feedState is FeedViewModel.FeedState.Error
        errorTimeoutView.isVisible = feedState is FeedViewModel.FeedState.Timeout
        recyclerView.isVisible = feedState is FeedViewModel.FeedState.Loaded ||
            (feedState is FeedViewModel.FeedState.Loading && feedState.isRefresh)
        swipeRefreshLayout?.isRefreshing = feedState is FeedViewModel.FeedState.Loading && feedState.isRefresh
        if (feedState is FeedViewModel.FeedState.Loaded) {
            onFeedListChanged(feedState.feedRenderData)
        }
    }

    /**
     * Requests an adhesion ad into its container each time the screen starts, reusing the ad view
     * already there.
     */
    private fun loadAdhesionAd() {
        // With no container id, or no such view in the layout, no ad is requested.
        val adContainer = mobileAdhesionAdContainerId?.let { findViewById<ViewGroup>(it) } ?: return
        // Null while the container is empty, otherwise the ad view from an earlier start.
        val recycledAdView = adContainer.getChildAt(0)
        val adView = AdLoaderAmazon(
            activity = this,
            adSizes = arrayOf(ADHESION_AD_SIZE),
            pos = ADHESION_AD_POSITION,
            pgType = pgType,
        ).loadNewAdRequest(recycledAdView)
        // The container is swapped only for a new view; a null result, or the recycled view
        // itself, leaves it as it is.
        if (adView != null && adView !== recycledAdView) {
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
    }

    /**
     * Fills the drawer with the app config's menu and opens it from the app bar's navigation icon.
     * Choosing the weather entry opens the weather screen with that entry's ad tag, the settings
     * entry the settings screen.
     */
    fun setupDrawer() {
        // Returns without a drawer when overlayRootId is null or its view is not a DrawerLayout.
        val drawerLayout = overlayRootId?.let { findViewById<View>(it) } as? DrawerLayout ?: return
        // Empty when the app config or its menu is null, which gives an empty drawer.
        val menuItems: List<AppConfig.MenuItem> = app.appConfig?.menu.orEmpty()
        findViewById<ListView>(R.id.drawerMenuList).apply {
            // Row positions match the indices of menuItems, which the click listener relies on; a
            // null title shows as an empty row.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, menuItems.map { it.title.orEmpty() })
            setOnItemClickListener { _, _, position, _ ->
                drawerLayout.closeDrawer(GravityCompat.START)
                onDrawerMenuItemSelected(menuItems[position])
            }
        }
        findViewById<HTVContentAppbar>(appbarId).apply {
            // The drawer arrow replaces the navigation icon, and the content description is what
            // screen readers announce for it.
            navigationIcon = DrawerArrowDrawable(context)
            navigationContentDescription = getString(R.string.drawer_open_description)
            setNavigationOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
        }
    }

    private fun onDrawerMenuItemSelected(menuItem: AppConfig.MenuItem) {
        // Any other endpoint is ignored, and the drawer simply closes.
        when (menuItem.endpoint) {
            // A null ad_tag is stored as a null extra.
            WEATHER_ENDPOINT -> startActivity(Intent(this, WeatherActivity::class.java).putExtra(EXTRA_AD_TAG, menuItem.ad_tag))
            SETTINGS_ENDPOINT -> startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    companion object {
        /** Intent extra: the ad tag of the screen opened. */
        const val EXTRA_AD_TAG = "AD_TAG"
        private const val WEATHER_ENDPOINT = "weather"
        private const val SETTINGS_ENDPOINT = "settings"
        private const val ADHESION_AD_POSITION = "adhesion"
        private val ADHESION_AD_SIZE = AdSize(320, 50)
    }
}
