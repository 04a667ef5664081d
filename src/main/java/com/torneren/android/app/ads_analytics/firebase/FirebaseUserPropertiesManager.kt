package com.torneren.android.app.ads_analytics.firebase

/**
 * Manager for Firebase Analytics user properties
 */
interface FirebaseUserPropertiesManager {

    /**
     * Set the onboarding solicit type user property
     * @param type The solicit type: "push", "loc", "email", or "none"
     */
    fun setOnboardingSolicitType(type: String)

    /**
     * Set the first content type user property
     * @param contentType The type of content viewed
     */
    fun setFirstContentType(contentType: String)

    /**
     * Set whether user has shared their email
     * @param hasEmail The property value
     */
    fun setSharedEmail(hasEmail: String)

    /**
     * Set whether push notifications are enabled
     * @param isEnabled The property value
     */
    fun setEnabledPush(isEnabled: String)

    /**
     * Set whether location permission is enabled
     * @param isEnabled The property value
     */
    fun setEnabledLoc(isEnabled: String)
}
