/*
 * Mirrors the remote config JSON one property per key. Names are spelled as the keys are
 * (snake_case and camelCase both appear), so renaming a property changes which key it reads when
 * mapped by field name. Every property defaults to null, so an absent key stays null and every
 * class has a no-argument constructor. Nested classes group related keys; entries of the embed
 * domain list are themselves nullable, because a JSON null inside the list is kept as an element.
 */
package com.hearst.magnumapi.network.model.config

/** The app's remote configuration; every part may be missing. */
data class AppConfig(
    val platform_support: PlatformSupport? = null,
    val connatix: Connatix? = null,
    val ccpa_appurldroid: String? = null,
    val ccpa_appurl: String? = null,
    val prebid: Prebid? = null,
    val embed_iframe_domain_list: EmbedIframeDomainList? = null,
    val dfpAdPrefix: String? = null,
    val menu: List<MenuItem>? = null,
    val ccpa: Ccpa? = null,
    val bug_report_email: String? = null,
    val tips_email: String? = null,
) {
    /** Oldest app version still supported per platform. */
    data class PlatformSupport(val android_min: String? = null)

    /** Connatix video player account and player ids. */
    data class Connatix(val customer_id: String? = null, val news_id: String? = null)

    /** The station's CCPA settings: the consent-status function and the Ketch toggle. */
    data class Ccpa(val consent_status_function_url: String? = null, val ketch_enabled: Boolean? = null)

    /**
     * Prebid settings; only the Android app store URL key is read.
     */
    data class Prebid(val core_android_appstoreurl: String? = null)

    /** Iframe domains whose embeds are rendered as html, per platform. */
    data class EmbedIframeDomainList(val android: List<String?>? = null)

    /** A drawer menu entry: its [title], the feed [endpoint] it opens and the [ad_tag] of that screen. */
    data class MenuItem(
        val title: String? = null,
        val endpoint: String? = null,
        val ad_tag: String? = null,
    )
}
