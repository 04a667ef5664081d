package com.torneren.android.app.ads_analytics.firebase

/**
 * Data class representing IAM meta tag information.
 * Contains solicit type data.
 *
 * @property isWelcomeGate Whether htv-welcome-gate=true was present
 * @property solicitType The solicit type from htv-solicit-type
 */
data class IamMetaData(
    val isWelcomeGate: Boolean,
    val solicitType: String?
)
