package com.torneren.android.app.data

/**
 * Tells the current API environment; bound to GetApiStateImpl.
 */
interface GetApiState
