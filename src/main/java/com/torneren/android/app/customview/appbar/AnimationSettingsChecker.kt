package com.torneren.android.app.customview.appbar

/**
 * Tells whether the system lets the app bar animate.
 */
interface AnimationSettingsChecker
