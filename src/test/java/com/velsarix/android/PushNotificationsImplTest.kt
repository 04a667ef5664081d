/*
 * Checks PushSDK.PushNotifications: pause and resume with their duplicates, refusal when
 * unsubscribed, eligibility to prompt and the permission prompt's two outcomes. The tests run on
 * the SDK configured by PushSdkTestBase. The prompt tests need a resumed activity and a granted or
 * withheld POST_NOTIFICATIONS. The callback then arrives either by polling or after the activity
 * pauses and resumes.
 */
package com.velsarix.android

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushNotificationsImplTest : PushSdkTestBase() {
    private val notifications = PushSDK.PushNotifications

    @Test
    fun pauseAndResumeSendOneEventEach() {
        configure()
        // The second pause and the second resume are refused with a log message and post nothing.
        notifications.pause()
        notifications.pause()
        assertEquals(true, notifications.isPaused())
        notifications.resume()
        notifications.resume()
        assertEquals(false, notifications.isPaused())
        // The profile update is posted after the pause and resume events; finding it third among
        // three events shows that no extra event came between.
        UserProfileService().set("marker", true)

        assertEquals(listOf("soft_unsubscribe", "soft_resubscribe", "profile"), List(3) { nextEvent().action() })
        assertTrue(logged("The user is already in soft unsubscribe status."))
        assertTrue(logged("The user is not in a soft unsubscribe status."))
    }

    @Test
    fun pauseIsRefusedWhenNotSubscribed() {
        configure(subscribed = false)
        notifications.pause()
        assertEquals(false, notifications.isPaused())
        assertTrue(logged("User is not currently subscribed and can not use this method."))
    }

    @Test
    fun eligibilityToPrompt() {
        // Before configure there is no answer, so eligibility is null.
        assertNull(notifications.isEligibleToPrompt())
        val sdk = configure(subscribed = false)
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms, for up to five seconds, until the SDK reports it has loaded.
        while (!sdk.isLoaded && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(true, notifications.isEligibleToPrompt())
        assertEquals(false, notifications.isSubscribed())

        // A blocked prompt makes the user ineligible, and after unblocking, a subscribed user is
        // not eligible either.
        sdk.settings.preferences.setBoolean(PNSettingsKey.PROMPT_BLOCKED.key, true)
        assertEquals(false, notifications.isEligibleToPrompt())
        sdk.settings.preferences.setBoolean(PNSettingsKey.PROMPT_BLOCKED.key, false)
        setSubscribed(true)
        assertEquals(false, notifications.isEligibleToPrompt())
    }

    @Test
    fun promptWithPermissionReportsTheMissingTokenAndStaysUnsubscribed() {
        configure(subscribed = false)
        // With the permission already granted, no system request is made and the prompt goes
        // straight on to subscribing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildActivity(Activity::class.java).setup()
        var answer: Triple<Boolean, Boolean, String?>? = null
        notifications.showPermissionPrompt { granted, subscribed, error -> answer = Triple(granted, subscribed, error) }
        // The token request fails (no Play services here), possibly on Firebase's own threads
        for (i in 0 until 100) {
            if (answer != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // The permission counts as granted, but the subscription fails and its error is passed
        // back.
        assertEquals(true, answer?.first)
        assertEquals(false, answer?.second)
        assertNotNull(answer?.third)
        assertEquals(false, notifications.isSubscribed())
    }

    @Test
    fun deniedPromptBlocksFurtherPromptsAndDisablesTheSdk() {
        val sdk = configure(subscribed = false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        var answer: Triple<Boolean, Boolean, String?>? = null
        notifications.showPermissionPrompt { granted, subscribed, error -> answer = Triple(granted, subscribed, error) }
        // Without the permission granted, the prompt asks the resumed activity for
        // POST_NOTIFICATIONS, and the callback waits.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity.get()).lastRequestedPermission.requestedPermissions[0])
        assertNull(answer)

        // Pausing and resuming the activity, as the system dialog does, lets the SDK find the
        // permission still denied.
        activity.pause().resume()
        assertEquals(Triple(false, false, null), answer)
        // The denial records DENIED, blocks further prompts and disables the SDK.
        assertEquals(PNSubscriberStatus.DENIED, sdk.settings.subscriberStatus())
        assertTrue(sdk.settings.isPromptBlocked())
        assertFalse(sdk.isEnabled)
    }
}
