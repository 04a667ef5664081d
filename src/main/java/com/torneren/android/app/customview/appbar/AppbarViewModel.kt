package com.torneren.android.app.customview.appbar

import com.torneren.android.app.utils.CoroutineDispatcherProvider

/**
 * State of the app bar.
 */
class AppbarViewModel(
    private val dispatchers: CoroutineDispatcherProvider,
    private val animationSettingsChecker: AnimationSettingsChecker
)
