package com.torneren.android.app.push

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Keeps the push subscriptions as JSON (through [gson]) in the app's [preferences].
 */
class UserPushSubscriptionsStoreImpl(
    private val preferences: SharedPreferences,
    private val gson: Gson
) : UserPushSubscriptions.LocalStore
