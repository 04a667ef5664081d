package com.velsarix.android.liveactivities

/**
 * A started live activity: its handler's name and the id of the notification it shows in.
 */
internal data class LiveActivityRecord(val handler: String, val notificationId: Int)
