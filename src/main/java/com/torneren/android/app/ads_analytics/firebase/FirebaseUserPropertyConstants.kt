package com.torneren.android.app.ads_analytics.firebase

/**
 * Constants for Firebase Analytics user properties related to onboarding and user state
 */
object FirebaseUserPropertyConstants {
    // User Property Names
    const val ONBOARDING_SOLICIT_TYPE = "onboarding_solicit_type"
    /**
     * These are the user property names Firebase stores; renaming one starts a separate property.
     */
    const val FIRST_CONTENT_TYPE = "first_content_type"
    const val SHARED_EMAIL = "shared_email"
    const val ENABLED_PUSH = "enabled_push"
    const val ENABLED_LOC = "enabled_loc"

    // Valid solicit type values
    const val SOLICIT_TYPE_PUSH = "push"
    /**
     * "none" is a valid solicit type in VALID_SOLICIT_TYPES, not an absent value.
     */
    const val SOLICIT_TYPE_LOC = "loc"
    const val SOLICIT_TYPE_EMAIL = "email"
    const val SOLICIT_TYPE_NONE = "none"

    // Boolean property values
    const val VALUE_YES = "y"
    /**
     * Flags use "y"/"n" rather than "true"/"false"; changing this splits existing values.
     */
    const val VALUE_NO = "n"

    // IAM meta tags
    const val META_TAG_WELCOME_GATE = "htv-welcome-gate"
    const val META_TAG_SOLICIT_TYPE = "htv-solicit-type"
    /**
     * Meta tag text for htv-welcome-gate=true, kept apart from VALUE_YES.
     */
    const val VALUE_TRUE = "true"

    // Set of valid values for validation
    val VALID_SOLICIT_TYPES = setOf(
        SOLICIT_TYPE_EMAIL,
        SOLICIT_TYPE_PUSH,
        SOLICIT_TYPE_LOC,
        SOLICIT_TYPE_NONE
    )

    // First content type values
    const val CONTENT_TYPE_VOD_NEWS = "vod_news" // video-on-demand news
    const val CONTENT_TYPE_LIVE_NEWS = "live_news"
    const val CONTENT_TYPE_FORECAST_VIDEO = "forecast_video"
    const val CONTENT_TYPE_CURRENT_CONDITIONS = "current_conditions"
    const val CONTENT_TYPE_RADAR = "radar"
    const val CONTENT_TYPE_TRAFFIC = "traffic"
}
