package com.torneren.android.feature_article_details.domain.model

import com.hearst.magnumapi.network.model.config.AppConfig

/**
 * An article block holding the Connatix video player, configured from the app config.
 */
data class ArticleConnatixPlayer(val appConfig: AppConfig?)
