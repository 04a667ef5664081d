/*
 * Suspending lookup of one content item by coid, wrapped in an ApiResult.
 */
package com.torneren.android.app.domain

import com.hearst.magnumapi.network.ApiResult
import com.hearst.magnumapi.network.model.content.Content

/**
 * Source of content items by their coid.
 */
interface ContentRepository {
    suspend fun getContent(coid: Int): ApiResult<Content>
}
