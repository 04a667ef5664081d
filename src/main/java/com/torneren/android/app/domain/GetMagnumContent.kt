/*
 * Cache-first content lookup: a hit in the shared cache returns at once, and a miss asks the
 * repository, caches a success and turns a failure into Either.Left, all on the IO dispatcher.
 */
package com.torneren.android.app.domain

import android.util.LruCache

import com.hearst.android.hub.Either
import com.hearst.magnumapi.network.Failure
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.model.content.Content
import com.torneren.android.app.data.local.ContentCache
import com.torneren.android.app.utils.CoroutineDispatcherProvider

import kotlinx.coroutines.withContext

/**
 * Fetches a content item by coid on the IO dispatcher. Fetched items are kept for
 * [CACHE_TIME_TO_LIVE_MS], so opening the same link again does not call the API.
 */
class GetMagnumContent(
    private val dispatchers: CoroutineDispatcherProvider,
    private val contentRepository: ContentRepository
) {

    suspend fun execute(coid: Int): Either<Throwable, Content> = withContext(dispatchers.io) {
        // The labelled return leaves withContext with the cached item, so the repository is not
        // called.
        contentCache.getContent(coid)?.let { cached ->
            return@withContext Either.Right(cached)
        }
        when (val result = contentRepository.getContent(coid)) {
            is Success -> {
                // Only successes are cached, so a coid that failed is fetched again on the next
                // call.
                contentCache.put(result.data)
                Either.Right(result.data)
            }
            is Failure -> Either.Left(result.error)
        }
    }

    companion object {
        /**
         * Five minutes: 5 × 60 × 1000 = 300,000 ms.
         */
        const val CACHE_TIME_TO_LIVE_MS = 5 * 60 * 1000L
        /**
         * At most twenty items; beyond that the LruCache evicts the least recently used one.
         */
        const val CACHE_MAX_ITEMS = 20

        /**
         * Shared by every instance: Koin builds a new GetMagnumContent on each request.
         */
        private val contentCache = ContentCache(
            timeToLiveMs = CACHE_TIME_TO_LIVE_MS,
            lruCache = LruCache(CACHE_MAX_ITEMS)
        )
    }
}
