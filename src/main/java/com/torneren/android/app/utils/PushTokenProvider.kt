/*
 * Hands out the install's push token to callers that must handle it being absent.
 */
package com.torneren.android.app.utils

/**
 * Gives the push registration token of this install; null until the app is registered for push.
 */
interface PushTokenProvider {
    fun getPushToken(): String?
}
