package com.velsarix.android.models

/**
 * A kind of live activity, registered by name; its updates show on the notification channel
 * channelId.
 */
data class PNLiveActivityHandler(val name: String, val channelId: String)
