package com.torneren.android.feature_article_details.ui.viewholders.related

/**
 * Analytics of the related-content rows of an article.
 */
class RelatedContentAnalytics
