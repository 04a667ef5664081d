package com.torneren.android.app.customview.appbar

import android.content.Context

/**
 * Reads the system animation settings.
 */
class AnimationSettingsCheckerImpl(
    private val context: Context
) : AnimationSettingsChecker
