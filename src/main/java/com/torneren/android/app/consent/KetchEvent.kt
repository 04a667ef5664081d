package com.torneren.android.app.consent

/**
 * Sealed class to represent events to notify after a Ketch interaction takes place
 */
sealed class KetchEvent {
    /**
     * Event to notify that the user has dismissed the Ketch webview
     */
    object WebViewDismissed : KetchEvent()

    /**
     * Event to notify that the values of the current consent have been updated
     */
    object ConsentValuesUpdated : KetchEvent()
}
