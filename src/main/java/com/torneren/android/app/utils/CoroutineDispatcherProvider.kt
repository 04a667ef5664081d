/*
 * Names three dispatchers, ui, io and bg, that view models such as FeedViewModel use instead of
 * Dispatchers.
 */
package com.torneren.android.app.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app's coroutine scopes run on, injected so tests can swap them.
 */
interface CoroutineDispatcherProvider {
    val ui: CoroutineDispatcher
    val io: CoroutineDispatcher
    val bg: CoroutineDispatcher
}
