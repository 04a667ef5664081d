package com.torneren.android.feature_widget.ui

/**
 * Builds the remote views of the widget.
 */
class WidgetRemoteViewFactory
