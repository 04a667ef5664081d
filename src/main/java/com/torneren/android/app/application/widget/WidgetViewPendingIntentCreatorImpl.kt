package com.torneren.android.app.application.widget

import com.torneren.android.feature_widget.ui.WidgetViewPendingIntentCreator

/**
 * Creates the widget's pending intents for the app's screens.
 */
class WidgetViewPendingIntentCreatorImpl : WidgetViewPendingIntentCreator
