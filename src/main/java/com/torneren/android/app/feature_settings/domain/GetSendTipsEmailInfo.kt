/*
 * Builds the tip e-mail draft anew on each call from the current app config, so a config loaded
 * later is picked up. A null recipient makes the settings screen show a toast instead of opening
 * mail.
 */
package com.torneren.android.app.feature_settings.domain

import com.torneren.android.app.R
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.domain.models.EmailDraft
import com.torneren.android.app.utils.ResourceProvider

/**
 * Pre-fills the news-tip e-mail to the newsroom address of the app config; the body is left to
 * the user.
 */
class GetSendTipsEmailInfo(
    private val appConfigManager: AppConfigManager,
    private val resourceProvider: ResourceProvider
) {

    fun execute(): EmailDraft {
        return EmailDraft(
            recipient = appConfigManager.appConfig?.tips_email,
            subject = resourceProvider.getString(R.string.settings_tip),
            body = ""
        )
    }
}
