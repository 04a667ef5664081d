/*
 * Writes the choice to the local settings first and to the analytics attribute second. If the
 * settings write throws, the analytics call is never reached.
 */
package com.torneren.android.feature_article_details.domain

import com.torneren.android.app.ads_analytics.BrazeAnalytics

/**
 * Stores the user's autoplay-video choice and mirrors it to Braze as the "Enabled Autoplay Video"
 * attribute.
 */
class SetAutoplayVideos(
    private val articleDetailSettings: ArticleDetailSettings,
    private val braze: BrazeAnalytics
) {

    fun execute(enabled: Boolean) {
        articleDetailSettings.isAutoplayVideoEnabled = enabled
        braze.setEnabledAutoplayVideos(enabled)
    }
}
