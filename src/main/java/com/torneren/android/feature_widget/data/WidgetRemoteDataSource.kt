package com.torneren.android.feature_widget.data

/**
 * Data of the home-screen widget from the content API; the app's [com.torneren.android.app.data.network.Api] serves it.
 */
interface WidgetRemoteDataSource
