package com.torneren.android.app.videoplayer

import android.content.Context

/**
 * The user's closed-caption preference for the video player.
 */
class CaptionPreferenceManager(
    private val context: Context
)
