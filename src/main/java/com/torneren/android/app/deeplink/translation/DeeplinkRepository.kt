package com.torneren.android.app.deeplink.translation

/**
 * Translates web URLs into app deeplinks.
 */
interface DeeplinkRepository
