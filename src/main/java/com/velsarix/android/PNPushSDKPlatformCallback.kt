/*
 * Implemented by the host app. PushSDK treats a missing callback object as a notification it did
 * not handle.
 */
package com.velsarix.android

import android.app.Activity
import android.net.Uri

/**
 * The host app's platform callbacks: the activity the SDK may show its prompts on, and the
 * opening of one of its notifications.
 */
interface PNPushSDKPlatformCallback {
    fun platformActivity(): Activity?

    /** True when the host app handled the opened notification's deep link. */
    fun onNotificationOpened(uri: Uri?): Boolean
}
