package com.torneren.android.app.data.network

import android.content.Context
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.GetApiState

/**
 * The state of the content API: the mode [apiModeStore] holds.
 */
class GetApiStateImpl(
    private val context: Context,
    private val apiModeStore: ApiModeStore
) : GetApiState
