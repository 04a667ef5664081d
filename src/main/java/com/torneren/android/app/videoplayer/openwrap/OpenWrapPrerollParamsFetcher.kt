package com.torneren.android.app.videoplayer.openwrap

import android.content.Context

/**
 * Fetches the OpenWrap parameters of a video pre-roll.
 */
class OpenWrapPrerollParamsFetcher(
    private val context: Context,
    private val getOpenWrapConfig: GetOpenWrapConfig
)
