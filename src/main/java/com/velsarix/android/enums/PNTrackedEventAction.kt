/*
 * EventManager lower-cases the constant name, so renaming a constant changes what the platform
 * receives.
 */
package com.velsarix.android.enums

/**
 * The actions of the events sent to the push platform; the lower-case name goes on the wire.
 */
enum class PNTrackedEventAction {
    SUBSCRIBE,
    SOFT_UNSUBSCRIBE,
    SOFT_RESUBSCRIBE,
    PROFILE,
    PROFILE_APPEND,
    PROFILE_REMOVE,
    VIEW_PAGE,
    USER_DELETION_REQUEST,
    ADD_TO_CART,
    UPDATE_CART,
    PURCHASE,
    APP_MESSAGE_TRIGGER,
    APP_MESSAGE_INTERACTION,
    LIVE_ACTIVITY,
    LIVE_ACTIVITY_REGISTER_PUSH_TO_START,
}
