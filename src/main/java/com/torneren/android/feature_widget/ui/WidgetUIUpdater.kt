package com.torneren.android.feature_widget.ui

import android.appwidget.AppWidgetManager
import android.content.Context

/**
 * Pushes new remote views to the app's widgets.
 */
class WidgetUIUpdater(
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val remoteViewFactory: WidgetRemoteViewFactory
)
