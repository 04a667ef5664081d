package com.torneren.android.app.utils.kotlinextensions

import com.hearst.android.hub.LOG_TAG as hubLogTag

/** Log tag of any object: its class's simple name (same rule as `com.hearst.android.hub.LOG_TAG`). */
val Any.LOG_TAG: String
    get() = hubLogTag
