/*
 * Checks that ContentCache returns stored content by coid until its time to live has passed and
 * returns null afterwards. It also checks that putting null is accepted without disturbing the
 * stored entry.
 */
package com.torneren.android.app.data.local

import android.util.LruCache

import com.hearst.magnumapi.network.model.content.Content

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentCacheTest {

    @Test
    fun `content is served within its time to live and dropped after it`() {
        val cache = ContentCache(timeToLiveMs = 50, lruCache = LruCache(4))
        val content = Content(coid = 3, title = "T")
        cache.put(content)
        cache.put(null)
        assertEquals(content, cache.getContent(3))

        // 80 ms is past the 50 ms time to live.
        Thread.sleep(80)
        assertNull(cache.getContent(3))
    }
}
