/*
 * Collects the app name and version, the device name, the OS version and the push token into the
 * draft's body, one line each. The recipient comes from the app config and is null when there is
 * no config or no address in it.
 */
package com.torneren.android.app.feature_settings.domain

import android.content.Context
import com.torneren.android.app.R
import com.torneren.android.app.application.GetAppInformation
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.domain.models.EmailDraft
import com.torneren.android.app.utils.DeviceInfoProvider
import com.torneren.android.app.utils.PushTokenProvider
import com.torneren.android.app.utils.ResourceProvider

/**
 * Pre-fills the bug-report e-mail: addressed to the app config's bug-report address, with the
 * app, device and push registration the support team needs to reproduce a problem.
 */
class GetBugReportEmailInfo(
    private val context: Context,
    private val getAppInformation: GetAppInformation,
    private val appConfigManager: AppConfigManager,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val pushTokenProvider: PushTokenProvider,
    private val resourceProvider: ResourceProvider
) {

    fun execute(): EmailDraft {
        val appInformation = getAppInformation.execute()
        val appName = appInformation.appName
        // The prefix starts the body with two newlines, so the details sit below room for the
        // user's message, and the lines are joined by single newlines, e.g. "\n\nApp: News
        // 2.1\nDevice: …\nAndroid: …\nPush token: none".
        val body = listOf(
            "App: $appName ${appInformation.appVersionName}",
            "Device: ${deviceInfoProvider.getDeviceName()}",
            "Android: ${deviceInfoProvider.getOsVersion()}",
            // Without push registration the line still appears, so support sees it is missing.
            "Push token: ${pushTokenProvider.getPushToken() ?: NO_VALUE}"
        ).joinToString(separator = "\n", prefix = "\n\n")
        // The subject is the app name, a space, then the localized feedback string, e.g. "News
        // Feedback".
        return EmailDraft(
            recipient = appConfigManager.appConfig?.bug_report_email,
            subject = "$appName ${resourceProvider.getString(R.string.settings_feedback)}",
            body = body
        )
    }

    companion object {
        const val NO_VALUE = "none"
    }
}
