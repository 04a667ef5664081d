package com.torneren.android.app.ads_analytics.firebase

import com.hearst.magnumapi.network.model.data.Meta

/**
 * Coordinator for Firebase user properties related to onboarding
 */
interface FirebaseUserPropertiesCoordinator {
    
    /**
     * Initialize user properties at startup
     */
    suspend fun initializeAtStartup()
    
    /**
     * Handle in-app message dismissal
     */
    suspend fun handleInAppMessageDismissed(html: String?)
    
    /**
     * Update shared email property
     */
    fun updateSharedEmail(hasEmail: Boolean)
    
    /**
     * Update permission-related properties
     */
    fun updatePermissionProperties(hasPush: Boolean, hasLoc: Boolean)
    
    /**
     * Track an article as first content type
     */
    fun trackFirstContentArticle(meta: Meta?, coid: Int)

    /**
     * Track forecast video as first content type
     */
    fun trackFirstContentForecastVideo()

    /**
     * Track current conditions as first content type
     */
    fun trackFirstContentCurrentConditions()

    /**
     * Track live news as first content type
     */
    fun trackFirstContentLiveNews()

    /**
     * Track video-on-demand news as first content type
     */
    fun trackFirstContentVodNews()

    /**
     * Track radar as first content type
     */
    fun trackFirstContentRadar()

    /**
     * Track traffic as first content type
     */
    fun trackFirstContentTraffic()
}
