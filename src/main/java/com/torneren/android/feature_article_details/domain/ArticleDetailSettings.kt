/*
 * Read-write flags of the article screens. SetAutoplayVideos writes isAutoplayVideoEnabled, and
 * the implementation decides where the values live.
 */
package com.torneren.android.feature_article_details.domain

/**
 * Stored settings and one-time flags of the article screens.
 */
interface ArticleDetailSettings {
    var shouldDisplayAutoplayVideosModal: Boolean
    var shouldDisplayKetchConsentBanner: Boolean
    var isAutoplayVideoEnabled: Boolean
    var userViewedAStory: Boolean
}
