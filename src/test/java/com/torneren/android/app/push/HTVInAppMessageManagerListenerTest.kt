/*
 * Checks how HTVInAppMessageManagerListener handles in-app message buttons. With a DeeplinkSolver
 * that accepts the "htv" scheme, a deeplink button starts NotificationRouterActivity from the
 * foreground activity and reports the click as handled. Web links, and deeplinks with no
 * foreground activity, are left to Braze. The second test runs through the real app: Braze shows a
 * modal over MainActivity, its button routes the same way, and its dismissal stores the solicit
 * type from the message's meta tag.
 */
package com.torneren.android.app.push

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.Button
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.torneren.android.app.UnconfinedDispatchers
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.feed.idleUntil
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.Foreground
import com.torneren.android.app.utils.preferences.FirebaseUserPropertiesPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class HTVInAppMessageManagerListenerTest {

    /** The app's links use the "htv" scheme in this test. */
    private val listener = HTVInAppMessageManagerListener(
        deeplinkSolver = object : DeeplinkSolver {
            override fun isDeeplink(uri: Uri) = uri.scheme == "htv"
        },
        // Only dismissals reach the coordinator, and no message is dismissed here.
        firebaseUserPropertiesCoordinator = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(FirebaseUserPropertiesCoordinator::class.java)
        ) { _, _, _ -> null } as FirebaseUserPropertiesCoordinator,
        dispatchers = UnconfinedDispatchers
    )

    /**
     * Builds a button whose click opens the given URI.
     */
    private fun button(uri: String) = MessageButton().apply { setClickBehavior(ClickAction.URI, Uri.parse(uri)) }

    @Test
    fun deeplinkButtonRoutesFromTheForegroundActivityAndOtherwiseFallsThrough() {
        // Foreground tracks which activity is resumed, and the listener starts the routing from
        // that activity.
        Foreground.init(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val message = InAppMessageModal()

        // True means the listener handled the click itself.
        assertTrue(listener.onInAppMessageButtonClicked(message, button("htv://weather")))
        val routed = shadowOf(screen.get()).nextStartedActivity
        assertEquals(NotificationRouterActivity::class.java.name, routed.component?.className)
        assertEquals(Uri.parse("htv://weather"), routed.data)
        assertFalse(message.animateOut)

        // A web link is left to Braze even with a screen in the foreground.
        assertFalse(listener.onInAppMessageButtonClicked(InAppMessageModal(), button("https://example.com/")))
        // Without a foreground screen a deeplink is left to Braze as well.
        screen.pause()
        // Pausing leaves no resumed activity, so the deeplink is not routed.
        assertFalse(listener.onInAppMessageButtonClicked(InAppMessageModal(), button("htv://weather")))
        // Nothing was started for that click.
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        screen.stop().destroy()
    }

    @Test
    fun brazeShowsAModalOverTheMainScreenWhoseButtonRoutesAndWhoseDismissalSetsTheSolicitType() {
        // The app's own Application registered its listener and Braze's activity callbacks.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Adding a message only queues it; Braze displays it asynchronously, which is why the test
        // waits below.
        val manager = BrazeInAppMessageManager.getInstance()
        manager.addInAppMessage(InAppMessageModal().apply {
            header = "Alerts"
            // The message body carries the solicit type that is read on dismissal.
            message = "<meta name=\"htv-solicit-type\" content=\"push\">"
            messageButtons = listOf(button("htv://weather").apply { text = "Weather" })
        })
        // Searches the window for a visible Button labelled Weather.
        fun shownButton() = main.window.decorView.findViewsWithText("Weather")
            .filterIsInstance<Button>().firstOrNull { it.isShown }
        idleUntil { manager.isCurrentlyDisplayingInAppMessage && shownButton() != null }

        // The click routes the link and also dismisses the modal, and the dismissal sets the
        // solicit type.
        shownButton()!!.performClick()
        val routed = shadowOf(main).nextStartedActivity
        assertEquals(NotificationRouterActivity::class.java.name, routed.component?.className)
        assertEquals(Uri.parse("htv://weather"), routed.data)
        val preferences = GlobalContext.get().get<FirebaseUserPropertiesPreferences>()
        idleUntil { !manager.isCurrentlyDisplayingInAppMessage && preferences.onboardingSolicitType == "push" }
    }

    /**
     * Wraps the platform call that fills a list with the views whose text matches.
     */
    private fun View.findViewsWithText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
}
