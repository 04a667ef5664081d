/*
 * Wraps the platform LruCache, where each view counts as one entry, and passes the views it evicts
 * to the caller's callback.
 */
package com.torneren.android.app.utils

import android.util.LruCache
import android.view.View

/**
 * Keeps up to [maxSize] views by key, dropping the least recently used one when full; each dropped
 * view is handed to [onEvicted] so it can free its resources.
 */
open class LRUViewCache<K : Any>(maxSize: Int, private val onEvicted: (View) -> Unit) {

    private val cache = object : LruCache<K, View>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: K, oldValue: View, newValue: View?) {
            // entryRemoved also fires when put replaces a key's view or an entry is removed; only
            // evictions for space (evicted true) reach onEvicted, so a view replaced under the
            // same key is not handed over.
            if (evicted) onEvicted(oldValue)
        }
    }

    /** The view kept for [key], now the most recently used; null when none is. */
    fun get(key: K): View? = cache.get(key)

    /** Keeps [view] under [key]; when the cache is full, the least recently used view is evicted. */
    fun put(key: K, view: View) {
        cache.put(key, view)
    }
}
