/*
 * Binds four notification switches both ways to PushPreferences through property references, so
 * reading and writing both go straight to the stored values. The quiet-mode range is formatted
 * once, when the screen is created. The app bar's up arrow closes the screen.
 */
package com.torneren.android.app.feature_settings.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.SwitchCompat
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivityPushSettingsBinding
import com.torneren.android.app.utils.preferences.PushPreferences
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.reflect.KMutableProperty0

/**
 * The push settings screen: each switch shows its [PushPreferences] value and stores the user's
 * change; the quiet-mode range is shown below its switch.
 */
class PushSettingsActivity : HTVMainAppbarActivity() {

    override val appbarId: Int = R.id.pushSettingsAppbar
    /**
     * This screen has no action tray and no adhesion ad.
     */
    override val actionbarTrayId: Int? = null
    override val mobileAdhesionAdContainerId: Int? = null

    private val pushPreferences: PushPreferences by inject()

    private lateinit var binding: ActivityPushSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
        setupAppbar(title = getString(R.string.settings_push_notifications))
        bindSwitch(binding.pushEnabledSwitch, pushPreferences::enabled)
        bindSwitch(binding.pushSoundSwitch, pushPreferences::sound)
        bindSwitch(binding.pushVibrateSwitch, pushPreferences::vibrate)
        bindSwitch(binding.pushQuietModeSwitch, pushPreferences::quietMode)
        // Shown once at creation, so the text does not change while the screen is open; e.g. a
        // start of 1320 and an end of 420 read "22:00 – 07:00".
        binding.quietModeValues.text =
            "${formatTimeOfDay(pushPreferences.quietModeStart)} – ${formatTimeOfDay(pushPreferences.quietModeEnd)}"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the activity instead of navigating to a parent screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Shows [preference] on [switch] and stores each change of it. */
    private fun bindSwitch(switch: SwitchCompat, preference: KMutableProperty0<Boolean>) {
        // Set before the listener is attached, so showing the stored value does not write it back.
        switch.isChecked = preference.get()
        switch.setOnCheckedChangeListener { _, isChecked -> preference.set(isChecked) }
    }

    /** Minutes after midnight as 24-hour "HH:mm". */
    private fun formatTimeOfDay(minutesOfDay: Int): String =
        String.format(Locale.US, TIME_FORMAT, minutesOfDay / MINUTES_PER_HOUR, minutesOfDay % MINUTES_PER_HOUR)

    private companion object {
        // Each field is padded to two digits, so 425 minutes prints "07:05"; Locale.US keeps the
        // digits ASCII in every device locale.
        const val TIME_FORMAT = "%02d:%02d"
        const val MINUTES_PER_HOUR = 60
    }
}
