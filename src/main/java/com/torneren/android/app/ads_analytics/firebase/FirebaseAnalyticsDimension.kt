/*
 * Defines the closed set of analytics dimensions, each a singleton that carries in its name
 * property the string key it is reported under.
 */
package com.torneren.android.app.ads_analytics.firebase

/**
 * Because the class is sealed, a when expression over these objects needs no else branch as long
 * as every object is covered.
 */
sealed class FirebaseAnalyticsDimension(val name: String) {
    object AllCollections : FirebaseAnalyticsDimension("collections_all")
    object AppName : FirebaseAnalyticsDimension("app_name")
    /**
     * The reported key is content_id rather than anything built from the object name, so renaming
     * an object does not change the key that is sent.
     */
    object Coid : FirebaseAnalyticsDimension("content_id")
    object EmbedParentCategory : FirebaseAnalyticsDimension("embed_parent_category")
    object EventAction : FirebaseAnalyticsDimension("event_action")
    object EventCategory : FirebaseAnalyticsDimension("event_category")
    object EventLabel : FirebaseAnalyticsDimension("event_label")
    object HitTimestamp : FirebaseAnalyticsDimension("timestamp")
    object MarketName : FirebaseAnalyticsDimension("market_name")
    object MediaType : FirebaseAnalyticsDimension("media_type")
    object PageTitle : FirebaseAnalyticsDimension("page_title")
    object Platform : FirebaseAnalyticsDimension("platform")
    object PrimaryCollection : FirebaseAnalyticsDimension("collections_primary")
    object PublishDate : FirebaseAnalyticsDimension("publish_date")
    object ScreenName : FirebaseAnalyticsDimension("screen_name")
    object SectionName : FirebaseAnalyticsDimension("section_name")
    object SubsectionName : FirebaseAnalyticsDimension("subsection_name")
    object VideoName : FirebaseAnalyticsDimension("video_name")
    object VideoType : FirebaseAnalyticsDimension("video_type")
    object VideoUUID : FirebaseAnalyticsDimension("video_uuid")
    /**
     * The key differs from the object name here too: SourceSite is sent as source_article.
     */
    object SourceSite : FirebaseAnalyticsDimension("source_article")
}
