package com.torneren.android.app.push

import com.braze.Braze

/**
 * The user's push-topic subscriptions, kept in [localStore] and mirrored to [braze].
 */
class UserPushSubscriptions(
    private val localStore: LocalStore,
    private val braze: Braze
) : UserPushSubscriptionsManager {
    /**
     * Where the subscriptions are persisted.
     */
    interface LocalStore
}
