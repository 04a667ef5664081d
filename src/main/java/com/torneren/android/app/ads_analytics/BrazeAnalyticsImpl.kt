/*
 * Reports user activity to Braze as custom events and as attributes on the current Braze user.
 * Event methods go through sendEvent, which prints the event to standard output and then hands it
 * to the Braze instance. Attribute methods act on the current user and do nothing when there is
 * none. Story, share and video methods need a content category, so they run on a background
 * coroutine and take the category from the given Meta, or fetch it by content id. Zip methods
 * validate zips from the tracker and severe weather store, then push the result to Braze and, for
 * alert zips, to the shared zip query factory.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context

import com.braze.Braze
import com.braze.BrazeUser
import com.braze.models.outgoing.BrazeProperties
import com.hearst.android.hub.LOG_TAG
import com.hearst.android.hub.androidutils.permissions.hasLocationPermissions
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.HashUtils
import com.torneren.android.app.utils.ContentMetaUtils
import com.torneren.android.app.utils.content.GetContentMeta
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ZipQueriesFactory
import com.torneren.android.app.utils.location.ZipQuery
import com.torneren.android.app.utils.preferences.ArticlePreferences

import java.security.NoSuchAlgorithmException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

/**
 * Implementation of Braze analytics
 */
class BrazeAnalyticsImpl(private val context: Context,
                         private val activeZipTracker: IActiveZipTracker,
                         private val severeWeatherStore: SevereWeatherStore,
                         private val getContentMeta: GetContentMeta,
                         private val brazeInstance: Braze,
                         dispatchers: CoroutineDispatcherProvider,
                         private val articlePreferences: ArticlePreferences,
): BrazeAnalytics, CoroutineScope, KoinComponent {
    /**
     * SupervisorJob keeps one failed event coroutine from cancelling this scope, so later launches
     * still run; every launch uses the bg dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatchers.bg
    /**
     * Read on every access, so a user set by changeUser is picked up; when it is null, the ?.
     * calls below skip the attribute update.
     */
    private val brazeUser: BrazeUser?
        get() = brazeInstance.currentUser

    /**
     * Single exit point for custom events: properties may be null, and when present they are
     * printed in their JSON form before the event is logged.
     */
    private fun sendEvent(eventName: String, properties: BrazeProperties? = null) {
        if (properties != null) {
            println("$LOG_TAG D: BrazeEvent: $eventName | Properties: ${properties.forJsonPut()}")
        } else {
            println("$LOG_TAG D: BrazeEvent: $eventName")
        }
        brazeInstance.logCustomEvent(eventName, properties)
    }

    override fun checkedWeather() = sendEvent(CHECKED_WEATHER_EVENT)

    /**
     * Sends the event and also raises the user's running newscast count by one.
     */
    override fun watchedANewcast() {
        sendEvent(WATCHED_NEWSCAST_EVENT)
        brazeUser?.incrementCustomUserAttribute(NEWSCASTS_WATCHED_ATTRIBUTE, 1)
    }


    override fun viewedAStory() = sendEvent(VIEWED_STORY_EVENT)
    override fun viewedAGallery() = sendEvent(VIEWED_GALLERY_EVENT)


    /**
     * The counter goes up on every call, but "Viewed a Video" is sent only on the first call: the
     * stored flag is set before sending, so later calls skip the event. storyViewedCategories runs
     * on a coroutine, so its category event may arrive after the counter update.
     */
    override fun watchedAVideo(meta: Meta?, coid: Int) {
        storyViewedCategories(meta, coid)
        brazeUser?.incrementCustomUserAttribute(VIDEOS_WATCHED_ATTRIBUTE, 1)
        if (!articlePreferences.userViewedAVideo) {
            articlePreferences.userViewedAVideo = true
            sendEvent(VIEWED_VIDEO_EVENT)
        }
    }

    override fun sharedAContent(meta: Meta?, coid: Int) {
        launch {
            // Uses the given meta; otherwise it fetches by coid and takes the right side. A failed
            // or empty fetch ends the coroutine without sending anything.
            val content = meta ?: getContentMeta.execute(coid).rightOrNull() ?: return@launch
            val properties = BrazeProperties().apply {
                // The id is sent as text, so coid 1234 becomes "1234".
                addProperty(COID_PROPERTY, coid.toString())
                addProperty(STORY_SHARED_CATEGORIES_ATTRIBUTE, ContentMetaUtils.extractCategory(content))
            }
            sendEvent(SHARED_CONTENT_EVENT, properties)
        }
    }

    override fun setEnabledAutoplayVideos(enabled: Boolean) {
        brazeUser?.setCustomUserAttribute(
            ENABLED_AUTOPLAY_VIDEO_ATTRIBUTE, enabled
        )
    }

    override fun setFollowMeWeatherOn(enabled: Boolean) {
        brazeUser?.setCustomUserAttribute(
            FOLLOW_ME_WEATHER_ATTRIBUTE, enabled
        )
    }

    override fun setStormApproachingOn(enabled: Boolean) {
        brazeUser?.setCustomUserAttribute(
            STORM_APPROACHING_ATTRIBUTE, enabled
        )
    }

    override fun setLightningNearbyOn(enabled: Boolean) {
        brazeUser?.setCustomUserAttribute(
            LIGHTNING_NEARBY_ATTRIBUTE, enabled
        )
    }


    /**
     * Uses the location zip when location permission is granted, otherwise the zip the user typed.
     * If that zip is invalid or missing, the tracker's default zip is sent instead; for example,
     * with permission granted and an invalid location zip, defaultZip is used.
     */
    override fun updateBrazeCurrentZip() {
        var currentZip = if (context.hasLocationPermissions()) {
            activeZipTracker.userCurrentLocationZip
        } else {
            activeZipTracker.userManuallyInputtedZip
        }
        // An invalid zip is turned into null so that the next line replaces both cases with the
        // default.
        if (!DataUtils.isZipValid(currentZip)) currentZip = null
        if (currentZip == null) currentZip = activeZipTracker.defaultZip
        brazeUser?.setCustomUserAttribute(
            ACTIVE_ZIP_ATTRIBUTE, currentZip
        )
    }

    override fun storyViewedCategories(meta: Meta?, coid: Int) {
        launch {
            val content = meta ?: getContentMeta.execute(coid).rightOrNull() ?: return@launch
            val category = ContentMetaUtils.extractCategory(content)
            // The event name is built from the category, so a category of "weather" gives the
            // event "Category_weather".
            val categoryEventName = CATEGORY_VIEWED_EVENT_PREFIX + category

            val properties = BrazeProperties().apply {
                addProperty(COID_PROPERTY, coid.toString())
            }

            sendEvent(categoryEventName, properties)
        }
    }

    /**
     * The attribute key is the caller's alertName as given, and no key is chosen here.
     */
    override fun setUserPushSubscription(alertName: String, subscribed: Boolean) {
        brazeUser?.setCustomUserAttribute(
            alertName, subscribed
        )
    }

    override fun setUserEmail(email: String) {
        brazeUser?.setEmail(email)
    }

    /**
     * The user id is the value HashUtils.getSHA256 returns for the email, not the address itself.
     * NoSuchAlgorithmException from hashing reaches the caller.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun changeUser(email: String) {
        brazeInstance.changeUser(HashUtils.getSHA256(email))
    }

    /**
     * A null subscriptionGroup is passed to the property as is.
     */
    override fun sendAddedToSubscriptionGroupEvent(subscriptionGroup: String?) {
        val properties = BrazeProperties().apply {
            addProperty(SUBSCRIPTION_GROUP_ID, subscriptionGroup)
        }
        sendEvent(ADDED_TO_SUBSCRIPTION_GROUP_EVENT, properties)
    }

    override fun setUserGeoHash(geoHash: String) {
        brazeUser?.setCustomUserAttribute(
            GEOHASH_ATTRIBUTE, geoHash
        )
    }

    /**
     * Removes the attribute that setUserGeoHash writes.
     */
    override fun unSetUserGeoHash() {
        brazeUser?.unsetCustomUserAttribute(GEOHASH_ATTRIBUTE)
    }

    /**
     * Builds the alert zip list from the stored severe weather zips that pass isZipValid; a null
     * stored list counts as empty. It then appends the follow-me zip only if follow-me is on, the
     * zip is valid and it is not already listed. For example, stored valid zips "10001" and
     * "60601" with follow-me "10001" still give two entries.
     */
    override fun refreshUserSevereWeatherZips() {
        val zips = ArrayList<String>()
        val followMeZip = activeZipTracker.followMeZip
        val storedZips = severeWeatherStore.severeWeatherZips?.filter {
            DataUtils.isZipValid(it)
        } ?: listOf()
        if (storedZips.isNotEmpty()) zips.addAll(storedZips)
        //Add follow me zip too if it wasnt already added due to subscription
        if (severeWeatherStore.isFollowMeEnabled
            && DataUtils.isZipValid(followMeZip)
            && !zips.contains(followMeZip)
        ) {
            zips.add(followMeZip)
        }
        // The whole array attribute is set at once, so a zip dropped from the store also drops out
        // of this attribute.
        brazeUser?.setCustomAttributeArray(
            "alerts_weather_zips",
            zips.toTypedArray()
        )

        // Each zip becomes a ZipQuery with an empty second value and is added to the shared
        // factory instance; with no zips, an empty list is added.
        val zipQueries = zips.map { ZipQuery(it, "") }
        ZipQueriesFactory.getInstance().add(zipQueries)
    }

    /**
     * These fixed names use the same "Category_" prefix as the names storyViewedCategories builds.
     */
    override fun watchedLiveNews() = sendEvent(WATCHED_LIVE_NEWS)

    override fun watchedVodNews() = sendEvent(WATCHED_VOD_NEWS)

    override fun checkedWeatherPage() = sendEvent(CHECKED_WEATHER_PAGE)

    override fun checkedRadar() = sendEvent(CHECKED_RADAR)

    override fun scrolledToTopPicks() = sendEvent(SCROLLED_TO_TOP_PICKS)

    override fun watchedVideocast() = sendEvent(WATCHED_VIDEOCAST)

    /**
     * Asks Braze to send its queued data now instead of waiting for the next scheduled flush.
     */
    override fun requestImmediateDataFlush() {
        println("$LOG_TAG D: BrazeEvent requestImmediateDataFlush() called")
        brazeInstance.requestImmediateDataFlush()
    }

    override fun checkedWeatherAlerts() = sendEvent(CHECKED_WEATHER_ALERTS)

    override fun checkedTrafficMap() = sendEvent(CHECKED_TRAFFIC_MAP)

    override fun checkedNearMeMap() = sendEvent(CHECKED_NEARME_MAP)

    override fun viewedNearMeArticle() = sendEvent(VIEWED_NEARME_ARTICLE)

    override fun clickedBreakingNewsBar() = sendEvent(CLICKED_BREAKING_NEWS_BAR)

    override fun checkedClosingsAndDelays() = sendEvent(CHECKED_CLOSINGS_AND_DELAYS)


    /**
     * These strings are the event names and attribute keys as recorded in Braze; changing a value
     * changes the key that new data is stored under.
     */
    companion object {
        private const val CHECKED_WEATHER_EVENT = "Checked Weather"
        private const val WATCHED_NEWSCAST_EVENT = "Watched a Newscast"
        private const val VIEWED_STORY_EVENT = "Viewed a Story"
        private const val VIEWED_GALLERY_EVENT = "Viewed a Gallery"
        private const val VIEWED_VIDEO_EVENT = "Viewed a Video"
        private const val SHARED_CONTENT_EVENT = "Shared Content"
        private const val ADDED_TO_SUBSCRIPTION_GROUP_EVENT = "added_to_subscription_group"

        private const val NEWSCASTS_WATCHED_ATTRIBUTE = "Newscasts Watched"
        private const val VIDEOS_WATCHED_ATTRIBUTE = "Videos Watched"
        private const val STORY_SHARED_CATEGORIES_ATTRIBUTE = "Story Shared Categories"
        private const val ENABLED_AUTOPLAY_VIDEO_ATTRIBUTE = "Enabled Autoplay Video"
        private const val ACTIVE_ZIP_ATTRIBUTE = "current_zip"
        private const val FOLLOW_ME_WEATHER_ATTRIBUTE = "follow_me_weather"
        private const val GEOHASH_ATTRIBUTE = "geohash"
        private const val COID_PROPERTY = "COID"
        private const val SUBSCRIPTION_GROUP_ID = "subscription_group_id"
        private const val CATEGORY_VIEWED_EVENT_PREFIX = "Category_"
        private const val WATCHED_LIVE_NEWS = "Category_live_news"
        private const val WATCHED_VOD_NEWS = "Category_vod_news"
        private const val CHECKED_WEATHER_PAGE = "Category_weather_home"
        private const val CHECKED_RADAR = "Category_weather_radar"
        private const val SCROLLED_TO_TOP_PICKS = "Category_article_scroll"
        private const val WATCHED_VIDEOCAST = "Category_weather_video"
        private const val CHECKED_WEATHER_ALERTS = "Category_weather_alerts"
        private const val CHECKED_TRAFFIC_MAP = "Category_traffic_map"
        private const val CHECKED_NEARME_MAP = "Category_nearme_map"
        private const val VIEWED_NEARME_ARTICLE = "Category_nearme_articles"
        private const val CLICKED_BREAKING_NEWS_BAR = "Category_breaking_news_bar"
        private const val CHECKED_CLOSINGS_AND_DELAYS = "Category_closings_and_delays"
        private const val LIGHTNING_NEARBY_ATTRIBUTE = "alerts_lightning"
        private const val STORM_APPROACHING_ATTRIBUTE = "alerts_storm_approaching"

    }

}
