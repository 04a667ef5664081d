package com.torneren.android.app.utils.location

import android.content.Context
import com.torneren.android.app.utils.CoroutineDispatcherProvider

/**
 * Reads the device location for the weather alerts.
 */
class GetLocationHelper(
    private val dispatchers: CoroutineDispatcherProvider,
    private val context: Context
)
