/*
 * Feeds the tracker's orientation events to one OrientationChangeHandler. collectLatest cancels a
 * still-running handle call when a newer event arrives.
 */
package com.velsarix.android

import kotlinx.coroutines.flow.collectLatest

internal class OrientationFlowCollector(
    private val tracker: ActivityTracker,
) {
    suspend fun collect() {
        val handler = OrientationChangeHandler(tracker)
        tracker.eventFlow.collectLatest(handler::handle)
    }
}
