/*
 * Declares the push-notification calls: eligibility and state queries, pausing and resuming, and
 * the permission prompt with its three-part result.
 */
package com.velsarix.android

/**
 * Push notifications: subscription state, pausing and the permission prompt. The getters answer
 * null while the SDK is not configured.
 */
interface PushNotifications {
    fun isEligibleToPrompt(): Boolean?

    fun isPaused(): Boolean?

    fun isSubscribed(): Boolean?

    fun pause()

    fun resume()

    /** Shows the system prompt; completion gets (granted, subscribed, error message). */
    fun showPermissionPrompt(completion: (Boolean, Boolean, String?) -> Unit)
}
