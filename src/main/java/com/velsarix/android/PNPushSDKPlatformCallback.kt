package com.velsarix.android

import android.app.Activity

/**
 * The host app's platform callbacks: the activity the SDK may show its prompts on.
 */
interface PNPushSDKPlatformCallback {
    fun platformActivity(): Activity?
}
