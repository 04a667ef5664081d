/*
 * Reads the SDK's persisted state from one private SharedPreferences file through typed getters,
 * while PNPreferences does every write with apply. Enum statuses are stored by name and read back
 * by matching that name.
 */
package com.velsarix.android

import android.content.Context
import android.content.SharedPreferences
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus

/**
 * The SDK's stored state in SharedPreferences: subscriber status (subscribed or not), prompt
 * blocking, soft unsubscription, external and anonymous ids, token, deletion and enabled flags.
 */
internal class PNSettingsManager private constructor(context: Context) {
    /**
     * Callers write through this object, as in settings.preferences[key] = value.
     */
    val preferences = PNPreferences(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))

    private val stored: SharedPreferences get() = preferences.sharedPreferences

    fun isSubscribed(): Boolean = subscriberStatus() == PNSubscriberStatus.SUBSCRIBED

    /**
     * Returns null when nothing is stored or when the stored string matches no PNSubscriberStatus
     * name.
     */
    fun subscriberStatus(): PNSubscriberStatus? =
        stored.getString(PNSettingsKey.SUBSCRIBER_STATUS.key, null)?.let { name ->
            PNSubscriberStatus.entries.firstOrNull { it.name == name }
        }

    fun isPromptBlocked(): Boolean = stored.getBoolean(PNSettingsKey.PROMPT_BLOCKED.key, false)

    fun anonymousId(): String? = stored.getString(PNSettingsKey.ANONYMOUS_ID.key, null)

    fun token(): String? = stored.getString(PNSettingsKey.TOKEN.key, null)

    fun isDeleted(): Boolean = stored.getBoolean(PNSettingsKey.UDR_STATUS.key, false)

    /**
     * Defaults to true, so a fresh install counts as enabled until false is written.
     */
    fun isEnabled(): Boolean = stored.getBoolean(PNSettingsKey.ENABLED.key, true)

    companion object {
        private const val PREFERENCES_NAME = "velsarix_push_sdk"

        /** Every manager wraps the same stored preferences, so all of them see one state. */
        fun getInstance(context: Context): PNSettingsManager = PNSettingsManager(context.applicationContext)
    }
}

/**
 * Writes to the SDK's SharedPreferences.
 */
internal class PNPreferences(val sharedPreferences: SharedPreferences) {
    fun setBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /** Stores a Boolean as such and anything else as its string; null removes the key. */
    operator fun set(key: String, value: Any?) {
        val editor = sharedPreferences.edit()
        // For example, a status name is stored as a string and false as a Boolean. An Int is
        // stored as its string, so it must be read back with getString.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but getters on the same SharedPreferences see
        // the new value at once.
        editor.apply()
    }
}
