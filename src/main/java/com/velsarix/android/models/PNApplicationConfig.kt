package com.velsarix.android.models

/**
 * This app's config on the push platform: feature flags, app messages on or off and the
 * e-commerce config.
 */
data class PNApplicationConfig(
    val flags: List<String>,
    val appMessagesEnabled: Boolean,
    val ecommConfig: PNECommConfig?,
)
