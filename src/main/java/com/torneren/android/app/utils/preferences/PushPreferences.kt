/*
 * Keeps the push notification settings in the shared storage and reads them fresh on every access,
 * so nothing is cached and a write shows up at the next read. Until a key has been saved, its
 * default applies: push, sound and vibration are on and quiet mode is off. The quiet period is
 * stored as two minute-of-day values, start and end. This class neither checks nor orders them.
 */
package com.torneren.android.app.utils.preferences

/**
 * Push notification settings shown on the push settings screen: on/off, sound, vibration and a
 * quiet period given as start and end minutes of the day.
 */
class PushPreferences(
    private val storage: BasePreferencesStorage
) {

    var enabled: Boolean
        get() = storage.getBoolean(KEY_ENABLED, true)
        set(value) = storage.saveBoolean(KEY_ENABLED, value)

    var sound: Boolean
        get() = storage.getBoolean(KEY_SOUND, true)
        set(value) = storage.saveBoolean(KEY_SOUND, value)

    var vibrate: Boolean
        get() = storage.getBoolean(KEY_VIBRATE, true)
        set(value) = storage.saveBoolean(KEY_VIBRATE, value)

    var quietMode: Boolean
        get() = storage.getBoolean(KEY_QUIET_MODE, false)
        set(value) = storage.saveBoolean(KEY_QUIET_MODE, value)

    /**
     * Minutes after midnight, stored as given with no range check. The default start of 1320 is
     * later than the default end of 420, so a stored period can wrap past midnight.
     */
    var quietModeStart: Int
        get() = storage.getInt(KEY_QUIET_MODE_START, DEFAULT_QUIET_MODE_START)
        set(value) = storage.saveInt(KEY_QUIET_MODE_START, value)

    var quietModeEnd: Int
        get() = storage.getInt(KEY_QUIET_MODE_END, DEFAULT_QUIET_MODE_END)
        set(value) = storage.saveInt(KEY_QUIET_MODE_END, value)

    /**
     * The key strings name the stored values. Renaming one makes the getter read its default
     * again, because the value saved under the old name is no longer found.
     */
    private companion object {
        const val KEY_ENABLED = "push_enabled"
        const val KEY_SOUND = "push_sound"
        const val KEY_VIBRATE = "push_vibrate"
        const val KEY_QUIET_MODE = "push_quiet_mode"
        const val KEY_QUIET_MODE_START = "push_quiet_mode_start"
        const val KEY_QUIET_MODE_END = "push_quiet_mode_end"
        /** 22:00 and 07:00, in minutes after midnight. */
        const val DEFAULT_QUIET_MODE_START = 22 * 60
        const val DEFAULT_QUIET_MODE_END = 7 * 60
    }
}
