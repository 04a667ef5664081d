/*
 * Declares the user-profile calls: ids and state, setting, appending or removing profile values,
 * page-view tracking with optional tags, and requesting or reverting deletion.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSubscriberStatus
import java.util.HashMap

/**
 * The user's profile on the push platform: ids, state, profile values, page views and deletion.
 */
interface UserProfile {
    val anonymousId: String?
    val externalId: String?
    val subscriberStatus: PNSubscriberStatus?
    val token: String?
    val isDeleted: Boolean?

    fun isEligibleToPrompt(): Boolean?

    fun isSubscribed(): Boolean?

    fun setExternalId(id: String?)

    fun set(key: String, value: Any)

    fun set(data: HashMap<String, Any?>)

    fun append(key: String, values: List<Any?>)

    fun remove(key: String, values: List<Any?>)

    fun trackActivity(name: String)

    fun trackActivity(name: String, tags: List<Any?>)

    fun requestUserDeletion()

    fun revertUserDeletion()
}
