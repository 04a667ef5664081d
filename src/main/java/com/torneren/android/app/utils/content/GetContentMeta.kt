/*
 * Fetches a content item through an injected GetMagnumContent and keeps only its meta; a failure
 * passes through the Either unchanged.
 */
package com.torneren.android.app.utils.content

import com.hearst.android.hub.Either
import com.hearst.android.hub.map
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.domain.GetMagnumContent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Looks up the ad and analytics [Meta] of a content item by its coid. A content item without meta
 * gives an empty one.
 */
class GetContentMeta : KoinComponent {

    /**
     * Resolved lazily from Koin on the first execute, so the binding must exist by then.
     */
    private val getMagnumContent: GetMagnumContent by inject()

    suspend fun execute(coid: Int): Either<Throwable, Meta> =
        getMagnumContent.execute(coid).map { it.meta ?: Meta() }
}
