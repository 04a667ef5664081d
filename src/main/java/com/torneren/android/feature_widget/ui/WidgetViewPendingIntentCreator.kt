package com.torneren.android.feature_widget.ui

/**
 * Creates the pending intents a tap on the widget fires.
 */
interface WidgetViewPendingIntentCreator
