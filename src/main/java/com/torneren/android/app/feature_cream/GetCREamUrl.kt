package com.torneren.android.app.feature_cream

import android.content.Context
import com.torneren.android.app.data.GetApiState

/**
 * Builds the CREAM (video recommendation) URL of the current API environment.
 */
class GetCREamUrl(
    private val context: Context,
    private val getApiState: GetApiState
)
