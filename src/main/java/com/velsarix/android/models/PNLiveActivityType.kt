/*
 * LiveActivityController sends these lower-cased, e.g. "end".
 */
package com.velsarix.android.models

/**
 * The live-activity events sent to the platform.
 */
enum class PNLiveActivityType {
    START,
    END,
}
