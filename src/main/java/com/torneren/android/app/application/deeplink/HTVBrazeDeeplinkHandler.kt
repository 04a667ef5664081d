/*
 * Acts as Braze's deeplink handler and splits incoming links. Links the solver accepts become an
 * intent to NotificationRouterActivity with the URI as its data. All other links, and every other
 * handler method, go to one shared default Braze handler.
 */
package com.torneren.android.app.application.deeplink

import android.content.Context
import android.content.Intent
import com.braze.IBrazeDeeplinkHandler
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Braze's deeplink handler: links [deeplinkSolver] recognises open NotificationRouterActivity;
 * everything else is left to Braze's default handling.
 */
class HTVBrazeDeeplinkHandler(
    private val deeplinkSolver: DeeplinkSolver
) : IBrazeDeeplinkHandler by defaultHandler {

    override fun gotoUri(context: Context, uriAction: UriAction) {
        val uri = uriAction.uri
        if (!deeplinkSolver.isDeeplink(uri)) {
            // Non-app links get exactly the default handling and return before any intent is
            // built.
            defaultHandler.gotoUri(context, uriAction)
            return
        }
        Timber.tag(LOG_TAG)
        Timber.d("Routing Braze deeplink: $uri")
        // Braze may hand over the application context, so the activity starts in a new task.
        context.startActivity(
            Intent(context, NotificationRouterActivity::class.java)
                .setData(uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Kept in the companion so that the class delegation and the explicit fallback in gotoUri use
     * the same instance.
     */
    private companion object {
        /** Braze's own handler, for the links the app doesn't route itself. */
        val defaultHandler = BrazeDeeplinkHandler()
    }
}
