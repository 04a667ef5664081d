package com.torneren.android.feature_widget.domain

import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource

/**
 * Widget data from [remoteDataSource], kept in [dataStore] between updates.
 */
class WidgetRepository(
    private val remoteDataSource: WidgetRemoteDataSource,
    private val dataStore: BasePreferencesStorage
)
