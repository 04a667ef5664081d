/*
 * Listens for Braze in-app message events. It lets every message display immediately, forwards the
 * body of closed or dismissed messages to the user-properties coordinator, and handles deeplink
 * button taps itself. Coordinator calls run as coroutines in this object's own scope on the
 * background dispatcher. Both the view-closed and dismissed hooks forward the same body. If both
 * fire for one message, the coordinator receives it twice, and its once-only checks make the
 * second solicit write a no-op.
 */
package com.torneren.android.app.push

import android.content.Intent
import android.view.View
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.Foreground
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class HTVInAppMessageManagerListener(
    private val deeplinkSolver: DeeplinkSolver,
    private val firebaseUserPropertiesCoordinator: FirebaseUserPropertiesCoordinator,
    dispatchers: CoroutineDispatcherProvider
) : IInAppMessageManagerListener, CoroutineScope {

    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the scope and blocking later
     * message handling.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatchers.bg

    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        Timber.tag(LOG_TAG)
        Timber.i("beforeInAppMessageDisplayed")
        return InAppMessageOperation.DISPLAY_NOW
    }

    override fun afterInAppMessageViewClosed(inAppMessage: IInAppMessage) {
        Timber.tag(LOG_TAG)
        Timber.i("afterInAppMessageViewClosed")
        // The body is read on the callback thread, so the coroutine works only on the captured
        // string.
        val html = inAppMessage.message

        launch {
            firebaseUserPropertiesCoordinator.handleInAppMessageDismissed(html)
        }
    }

    /**
     * Returns true only when this method has handled the tap itself. That requires a non-null URI,
     * a URI click action, a deeplink the solver recognises, a foreground app and an active
     * activity. Any other case returns false and leaves the tap to Braze's default action.
     */
    override fun onInAppMessageButtonClicked(inAppMessage: IInAppMessage, button: MessageButton): Boolean {
        Timber.tag(LOG_TAG)
        Timber.i("onInAppMessageButtonClicked")

        val uri = button.uri

        // We only override deeplinks
        if (uri != null && ClickAction.URI == button.clickAction && deeplinkSolver.isDeeplink(uri)) {

            val activity = Foreground.getActiveActivity()
            if (Foreground.isForeground() && activity != null) {
                // Handle the URI
                val intent = Intent(activity, NotificationRouterActivity::class.java).apply {
                    data = uri
                }

                activity.startActivity(intent)

                // We need to disable the default braze animation for the modal. Do this only after we have handled
                // the uri
                inAppMessage.animateOut = false

                // The message is hidden only after the activity has started, and with animateOut
                // already turned off, so it leaves without the exit animation.
                BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
                return true
            }
        }

        return false
    }

    override fun beforeInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage) {
        Timber.tag(LOG_TAG)
        Timber.i("beforeInAppMessageViewOpened")
    }

    override fun afterInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage) {
        Timber.tag(LOG_TAG)
        Timber.i("afterInAppMessageViewOpened")
    }

    override fun beforeInAppMessageViewClosed(inAppMessageView: View, inAppMessage: IInAppMessage) {
        Timber.tag(LOG_TAG)
        Timber.i("beforeInAppMessageViewClosed")
    }

    /**
     * Returning false leaves taps on the message body to Braze's default handling.
     */
    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
        Timber.tag(LOG_TAG)
        Timber.i("onInAppMessageClicked")
        return false
    }

    override fun onInAppMessageDismissed(inAppMessage: IInAppMessage) {
        Timber.tag(LOG_TAG)
        Timber.i("onInAppMessageDismissed")
        val html = inAppMessage.message

        launch {
            firebaseUserPropertiesCoordinator.handleInAppMessageDismissed(html)
        }
    }
}
