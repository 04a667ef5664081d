/*
 * Declares the Braze calls the app makes. They fall into three kinds: parameterless events named
 * after user actions, setters that write user attributes, and calls that change identity or force
 * a send.
 */
package com.torneren.android.app.ads_analytics

import com.hearst.magnumapi.network.model.data.Meta
import java.security.NoSuchAlgorithmException

/**
 * The app's Braze events and user attributes.
 */
interface BrazeAnalytics {
    /**
     * These event methods take no arguments; each call reports one occurrence of the action.
     */
    fun checkedWeather()
    fun watchedANewcast()
    fun viewedAStory()
    fun viewedAGallery()

    /** A video of the content [coid] (its [meta] when known) was watched. */
    fun watchedAVideo(meta: Meta?, coid: Int)

    /** The content [coid] (its [meta] when known) was shared. */
    fun sharedAContent(meta: Meta?, coid: Int)
    /**
     * These four report an on/off setting of the user; call them again whenever the setting
     * changes.
     */
    fun setEnabledAutoplayVideos(enabled: Boolean)
    fun setFollowMeWeatherOn(enabled: Boolean)
    fun setStormApproachingOn(enabled: Boolean)
    fun setLightningNearbyOn(enabled: Boolean)

    /** Sends the zip in use as the user's current zip. */
    fun updateBrazeCurrentZip()

    /** Sends the category of the viewed content [coid] (its [meta] when known). */
    fun storyViewedCategories(meta: Meta?, coid: Int)

    /** Sets the push alert attribute [alertName] to [subscribed]. */
    fun setUserPushSubscription(alertName: String, subscribed: Boolean)
    /**
     * Sets only the email attribute; changeUser is the call that switches identity.
     */
    fun setUserEmail(email: String)

    /** Identifies the Braze user by a hash of [email]. */
    @Throws(NoSuchAlgorithmException::class)
    fun changeUser(email: String)
    /**
     * The group name may be null.
     */
    fun sendAddedToSubscriptionGroupEvent(subscriptionGroup: String?)
    /**
     * Sets the location geohash; unSetUserGeoHash clears it again.
     */
    fun setUserGeoHash(geoHash: String)
    fun unSetUserGeoHash()

    /** Sends the zips the user gets severe-weather alerts for. */
    fun refreshUserSevereWeatherZips()
    /**
     * More action events, each taking no arguments.
     */
    fun watchedLiveNews()
    fun watchedVodNews()
    fun checkedWeatherPage()
    fun checkedRadar()
    fun scrolledToTopPicks()
    fun watchedVideocast()

    /** Sends the queued events and attributes to Braze now. */
    fun requestImmediateDataFlush()
    fun checkedWeatherAlerts()
    fun checkedTrafficMap()
    fun checkedNearMeMap()
    fun viewedNearMeArticle()
    fun clickedBreakingNewsBar()
    fun checkedClosingsAndDelays()
}
