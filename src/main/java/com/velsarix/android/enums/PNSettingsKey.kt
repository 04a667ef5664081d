/*
 * Each constant carries its stored key string. Changing a string would leave values already saved
 * on devices unread.
 */
package com.velsarix.android.enums

/**
 * The SharedPreferences keys of the SDK's stored settings.
 */
enum class PNSettingsKey(val key: String) {
    SUBSCRIBER_STATUS("pn_subscriber_status"),
    PROMPT_BLOCKED("pn_prompt_blocked"),
    SOFT_UNSUBSCRIBE_STATUS("pn_soft_unsubscribe_status"),
    EXTERNAL_ID("pn_external_id"),
    UDR_STATUS("pn_udr_status"),
    ANONYMOUS_ID("pn_anonymous_id"),
    TOKEN("pn_token"),
    ENABLED("pn_enabled"),
}
