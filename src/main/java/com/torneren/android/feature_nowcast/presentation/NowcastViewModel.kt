package com.torneren.android.feature_nowcast.presentation

import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.feature_nowcast.domain.GetNowcastPlaybackData

/**
 * State of the nowcast screen of the station [stationName].
 */
class NowcastViewModel(
    private val dispatchers: CoroutineDispatcherProvider,
    private val stationName: String,
    private val getNowcastPlaybackData: GetNowcastPlaybackData
)
