/*
 * Drives the settings screen in Robolectric and checks where each tap leads: the push settings
 * screen, a dial intent, the debug screen, and the API mode that cycles with taps on the version
 * label. Every eighth version tap moves the mode one step, from prod to stage to qa to feature,
 * and feature is stored only once a domain is entered in a dialog. The second test loads the app
 * config first, then checks the bug email intent and the toast shown when no mail app can take the
 * tips email.
 */
package com.torneren.android.app.feature_settings.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.ui.debug.DebugInfoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * Built per test instance, so each test starts from a fresh, resumed screen.
     */
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun tap(id: Int, times: Int = 1) {
        repeat(times) { activity.findViewById<View>(id).performClick() }
        // Idling runs posted work such as activity starts and toasts before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun tapsOpenTheirScreensAndEveryEighthVersionTapSwitchesTheApiMode() {
        // The shadow records started intents, and nextStartedActivity hands them back in start
        // order, one per call.
        val started = shadowOf(activity)
        val apiModeStore = GlobalContext.get().get<ApiModeStore>()

        tap(R.id.configPushBt)
        assertEquals(PushSettingsActivity::class.java.name, started.nextStartedActivity.component!!.className)
        tap(R.id.callStationBt)
        val dial = started.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("555-0100", dial.data!!.schemeSpecificPart)
        // The debug button stays hidden until stage mode is on.
        assertFalse(activity.findViewById<View>(R.id.debugInfoBt).isShown)

        // Seven taps are one short of a step, so the mode stays prod; the eighth tap switches it.
        tap(R.id.versionLabelTv, times = 7)
        assertEquals("prod", apiModeStore.getApiMode())
        tap(R.id.versionLabelTv)
        assertEquals("stage", apiModeStore.getApiMode())
        assertEquals("Enabled stage mode.", ShadowToast.getTextOfLatestToast())
        assertEquals("stage", text(R.id.serverValueTv))
        tap(R.id.debugInfoBt)
        assertEquals(DebugInfoActivity::class.java.name, started.nextStartedActivity.component!!.className)

        // qa, then feature mode waits for its domain from the dialog.
        tap(R.id.versionLabelTv, times = 16)
        assertEquals("qa", apiModeStore.getApiMode())
        val dialog = ShadowDialog.getLatestDialog()
        // The domain is stored exactly as typed, trailing slash included.
        dialog.findViewById<EditText>(R.id.feature_url).setText("http://127.0.0.1:8090/feature-one/")
        dialog.findViewById<View>(R.id.feature_okay_button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals("feature", apiModeStore.getApiMode())
        assertEquals("http://127.0.0.1:8090/feature-one/", apiModeStore.getFeatureDomain())
        assertEquals("feature", text(R.id.serverValueTv))
    }

    @Test
    fun emailsGoToTheMailAppOrTheToastSaysThereIsNone() {
        // The config (remote or baked) names both addresses; wait for it instead of racing the start.
        runBlocking { GlobalContext.get().get<AppConfigManager>().loadAppConfig() }
        tap(R.id.sendBugsBt)
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("bugs@example.com", email.data!!.schemeSpecificPart)
        // The body carries app details, checked here only by its "App: " line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App: "))

        // With activity checking on, an intent that no activity resolves fails to start, as on a
        // device with no mail app, and the screen shows the toast instead.
        shadowOf(activity.application).checkActivities(true)
        tap(R.id.sendTipsBt)
        assertEquals(activity.getString(R.string.settings_no_email_app), ShadowToast.getTextOfLatestToast())
    }
}
