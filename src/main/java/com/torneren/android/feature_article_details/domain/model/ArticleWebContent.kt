package com.torneren.android.feature_article_details.domain.model

/**
 * An embed block of an article: its [html] (markup or an iframe), whether a top margin is shown
 * above it, and an optional [height] in dp.
 */
data class ArticleWebContent(
    val html: String,
    val showTopMargin: Boolean,
    val height: Int?
)
