/*
 * Each subclass names one action the screen carries out once; the data classes carry what that
 * action needs, and the objects carry nothing.
 */
package com.torneren.android.app.feature_settings.presentation

import com.torneren.android.app.feature_settings.domain.models.EmailDraft

/**
 * One-shot commands from [SettingsViewModel] to its screen: navigation, e-mails, dialogs and
 * toasts.
 */
sealed class SettingsScreenEvent {
    data class DialNumber(val phoneNumber: String) : SettingsScreenEvent()
    object OpenPushConfigScreen : SettingsScreenEvent()
    object OpenDebugInfoScreen : SettingsScreenEvent()
    /**
     * The draft's recipient may be null, and the screen then shows a toast instead of opening
     * mail.
     */
    data class SendBugReportEmail(val draft: EmailDraft) : SettingsScreenEvent()
    data class SendTipEmail(val draft: EmailDraft) : SettingsScreenEvent()
    data class LaunchExternalBrowser(val url: String) : SettingsScreenEvent()
    object OpenArticleHistoryTestScreen : SettingsScreenEvent()
    /**
     * Pre-fills the dialog's input, whose text is sent back when the user confirms.
     */
    data class OpenFeatureEnvInputDialog(val featureDomain: String) : SettingsScreenEvent()
    data class ShowToast(val message: String) : SettingsScreenEvent()
}
