package com.torneren.android.feature_widget.schedule

/**
 * Schedules the widget updates of the station [stationCode].
 */
class WidgetScheduler(
    private val stationCode: String
)
