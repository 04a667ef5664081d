/*
 * Opens PushSettingsActivity after seeding the PushPreferences that the running Koin provides. It
 * checks that the switches show the stored values and that clicking each switch writes the toggled
 * value back. The same preferences object is read before and after, so the final list reflects
 * what the activity wrote.
 */
package com.torneren.android.app.feature_settings.ui

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.utils.preferences.PushPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushSettingsActivityTest {

    @Test
    fun switchesShowAndStoreThePushPreferences() {
        val preferences = GlobalContext.get().get<PushPreferences>()
        preferences.sound = false
        // The value is minutes since midnight: 23 * 60 + 30 is 23:30, which the quiet-mode label
        // shows as its start.
        preferences.quietModeStart = 23 * 60 + 30

        val activity = Robolectric.buildActivity(PushSettingsActivity::class.java).setup().get()
        val switchIds = listOf(R.id.pushEnabledSwitch, R.id.pushSoundSwitch, R.id.pushVibrateSwitch, R.id.pushQuietModeSwitch)
        assertFalse(activity.findViewById<SwitchCompat>(R.id.pushSoundSwitch).isChecked)
        assertEquals("23:30 – 07:00", activity.findViewById<TextView>(R.id.quietModeValues).text.toString())

        switchIds.forEach { activity.findViewById<SwitchCompat>(it).performClick() }
        assertEquals(
            listOf(false, true, false, true),
            listOf(preferences.enabled, preferences.sound, preferences.vibrate, preferences.quietMode)
        )
    }
}
