/*
 * Reads the registered push token from the Braze singleton, using a Koin-injected Context.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.braze.Braze
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The push token registered with Braze.
 */
class BrazePushTokenProvider : PushTokenProvider, KoinComponent {

    private val context: Context by inject()

    /**
     * The Context is resolved from Koin on the first call.
     */
    override fun getPushToken(): String? = Braze.getInstance(context).registeredPushToken
}
