/*
 * Decides whether a tapped notification's URI goes to NotificationRouterActivity.
 * handleNotificationOpen checks the URI with DeeplinkSolver and, when it is a deeplink, starts the
 * router with the URI as intent data.
 */
package com.torneren.android.app.push.velsarix

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Handles the opening of a Velsarix push notification: a deeplink [deeplinkSolver] recognises
 * opens NotificationRouterActivity.
 */
class VelsarixNotificationOpenHandler(
    private val deeplinkSolver: DeeplinkSolver
) {

    /**
     * True when the notification's [uri] was routed; false leaves the open to the push SDK.
     */
    fun handleNotificationOpen(context: Context, uri: Uri?): Boolean {
        // A missing URI, or one DeeplinkSolver rejects, returns false without starting anything.
        if (uri == null || !deeplinkSolver.isDeeplink(uri)) return false
        Timber.tag(LOG_TAG)
        Timber.d("Routing notification deeplink: $uri")
        // A notification opens from outside any activity, so the router starts in a new task.
        context.startActivity(
            Intent(context, NotificationRouterActivity::class.java)
                .setData(uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // True tells the caller the open was handled here.
        return true
    }
}
