/*
 * Keeps Content in an LruCache keyed by coid, together with each entry's insertion time.
 * getContent serves an entry until it is older than timeToLiveMs, then removes it.
 */
package com.torneren.android.app.data.local

import android.util.LruCache

import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.hearst.magnumapi.network.model.content.Content

import timber.log.Timber

class ContentCache(
    private val timeToLiveMs: Long,
    private val lruCache: LruCache<Int, ContentWithTTL>
) {

    data class ContentWithTTL(
        val content: Content,
        val tstamp: Long
    )

    fun put(
        content: Content?
    ) {
        if (content == null) return
        lruCache.put(content.coid, ContentWithTTL(content, System.currentTimeMillis()))
    }

    fun getContent(coid: Int): Content? {
        val contentWithTTL = lruCache[coid] ?: return null
        // An entry expires once its age exceeds the TTL: with timeToLiveMs 60000 and tstamp 1000,
        // a read at 61000 still hits and a read at 61001 misses.
        if ((System.currentTimeMillis() - timeToLiveMs) > contentWithTTL.tstamp) {
            lruCache.remove(coid)
            return null
        }

        Timber.tag(LOG_TAG)
        Timber.d("cache hit for coid $coid")
        return contentWithTTL.content
    }
}
