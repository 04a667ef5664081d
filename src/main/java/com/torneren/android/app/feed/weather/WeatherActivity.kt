/*
 * Shows the weather feed on top of the shared feed activity base, which gets the layout, views and
 * ids from here. Incoming units are restyled as weather before the base renders them, and a
 * background image follows the stored weather icon. Before any units arrive, the initial ad and
 * analytics Meta is built from an ad tag taken from the launching intent or, failing that, from
 * the app config menu.
 */
package com.torneren.android.app.feed.weather

import com.hearst.magnumapi.network.model.data.Meta
import com.hearst.magnumapi.network.model.type.SectionStyle
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.databinding.ActivityWeatherBinding
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.feed.FeedViewModel
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.MenuItemFinder
import com.torneren.android.app.utils.kotlinextensions.setAccessibilityInfo
import com.torneren.android.app.utils.preferences.WeatherPreferences

import torneren.android.feature_common.R as FeatureCommonR

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject

class WeatherActivity : BaseFeedActivity() {

    private lateinit var binding: ActivityWeatherBinding

    override val enableAppbarWeather = false
    private val weatherPreferences: WeatherPreferences by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val firebaseUserPropertiesCoordinator : FirebaseUserPropertiesCoordinator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override val appbarId: Int = R.id.appbar
    override val actionbarTrayId: Int = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId: Int = R.id.ad_frag_container
    override val screenTitle get() =  getString(FeatureCommonR.string.weather_appbar_title)
    override protected val feedType = "weather"

    override val recyclerView get() = binding.weatherFeedRecycler
    override val loadingSpinnerView get() = binding.loadingContainer.loadingView
    override val errorView get() = binding.loadingContainer.errorContainer
    override val errorTimeoutView get() = binding.loadingContainer.errorTimeoutContainer

    override fun setContentView() {
        binding = ActivityWeatherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
    }

    /**
     * This runs on every start, including a return from the background, so all three tracking
     * calls fire each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()

        brazeAnalytics.checkedWeather()
        brazeAnalytics.checkedWeatherPage()
        firebaseUserPropertiesCoordinator.trackFirstContentCurrentConditions()
    }

    override fun setupViews() {
        super.setupViews()
        binding.appbar.root.apply {
            contentDescription = "Weather"
            setAccessibilityInfo(true)
        }
        setupBg()
    }

    override fun onFeedListChanged(feedRenderData: FeedViewModel.FeedRenderData) {
        setupBg()

        // Apply the weather style to every unit except severe banners
        feedRenderData.units.forEach { unit ->
            when (unit.style) {
                // Severe banners keep their own style, and every other unit's style is overwritten
                // in place.
                SectionStyle.severe_banner -> {
                    // Keep the severe banner style
                }
                else -> unit.style = SectionStyle.weather
            }
        }

        // The base class is called last so that it receives units that have already been restyled.
        super.onFeedListChanged(feedRenderData)
    }

    /**
     * Provide the initial Meta with ad_cat before any units are processed.
     *
     * Fallback chain:
     * 1. AD_TAG from Intent
     * 2. AppConfig item with endpointValue="weather"
     * 3. null
     */
    override fun provideInitialMeta(): Meta? {
        // An intent tag of "" is not null, so the config lookup is skipped and the empty check
        // below yields no Meta.
        val adTag = provideInitialAdTag()

        // Only create Meta if we have a non-empty ad tag
        return adTag?.ifEmpty { null }?.let { buildMetaFromAdTag(it) }
    }

    private fun provideInitialAdTag(): String? {
        return getAdTagFromIntent() ?: getAdTagFromAppConfig("weather")
    }

    /**
     * Finds the menu item whose endpoint matches, such as "weather", and returns its ad tag,
     * turning an empty tag into null.
     */
    private fun getAdTagFromAppConfig(endpointValue: String): String? {
        return MenuItemFinder.getMenuItemWithMatchingEndpoint(app.appConfig?.menu, endpointValue)
            ?.ad_tag
            ?.takeIf { it.isNotEmpty() }
    }

    private fun buildMetaFromAdTag(adTag: String): Meta {

        // The same tag fills the ad category, the ad tag and the analytics screen name.
        return Meta().apply {
            ad_cat = adTag
            ad_dfp_tagV2 = adTag
            analytics_screenname = adTag
        }

    }

    private fun setupBg() {
        val imageResId = weatherPreferences.weatherIconResId
        // The view's tag remembers the last id that was set, and a tag that is not an Int counts
        // as none.
        val lastImageResId = binding.weatherDetailBg.tag as? Int
        // A zero id is skipped, since 0 is never a valid resource id, and an id equal to the last
        // one set avoids reloading the same image.
        if (imageResId != 0 && (lastImageResId == null || imageResId != lastImageResId)) {
            ImageUtils.setImage(binding.weatherDetailBg, imageResId, true)
            binding.weatherDetailBg.tag = imageResId
        }
    }
}
