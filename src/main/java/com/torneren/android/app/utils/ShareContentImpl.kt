package com.torneren.android.app.utils

import android.content.Context
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.domain.ShareContent

/**
 * Shares content through the system share sheet and tells Braze about it.
 */
class ShareContentImpl(
    private val context: Context,
    private val brazeAnalytics: BrazeAnalytics
) : ShareContent
