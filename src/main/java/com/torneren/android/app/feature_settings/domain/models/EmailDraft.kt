package com.torneren.android.app.feature_settings.domain.models

/**
 * A pre-filled e-mail for the user's mail app; recipient is null when the app config names none.
 */
data class EmailDraft(
    val recipient: String?,
    val subject: String,
    val body: String
)
