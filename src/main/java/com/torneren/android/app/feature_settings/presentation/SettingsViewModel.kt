/*
 * Drives the settings screen by building a view state from the screen config, the API mode store
 * and app information, and by turning user actions into one-shot screen events.
 * onScreenWentToForeground must run before any handler that reads settingsScreenConfig, because
 * that lateinit field is filled only there. A hidden gesture on the version label steps the API
 * mode through stage, qa, feature and prod in a loop. Feature mode first goes through a domain
 * dialog, whose result comes back through onInputtedFeatureUrlInDialog. configureApi applies each
 * new mode and refreshes the view state.
 */
package com.torneren.android.app.feature_settings.presentation

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.application.GetAppInformation
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.consent.KetchToggleConfig
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.domain.SetApiMode
import com.torneren.android.app.feature_settings.domain.GetBugReportEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSendTipsEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSettingsScreenConfig
import com.torneren.android.app.feature_settings.domain.models.SettingsScreenConfig
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.SingleLiveEvent
import com.torneren.android.feature_article_details.domain.SetAutoplayVideos

import kotlinx.coroutines.launch

import timber.log.Timber

class SettingsViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val apiModeStore: ApiModeStore,
    private val setApiMode: SetApiMode,
    private val getSettingsConfig: GetSettingsScreenConfig,
    private val getBugReportEmailInfo: GetBugReportEmailInfo,
    private val getSendTipsEmailInfo: GetSendTipsEmailInfo,
    private val setAutoplayVideos: SetAutoplayVideos,
    private val getAppInformation: GetAppInformation,
    private val ccpaHandler: CCPAHandler,
    private val ketchToggleConfig: KetchToggleConfig
) : HTVViewModel(dispatchers) {
    /**
     * Counts version-label clicks toward the next mode switch. It is reset on foreground and after
     * each switch, so progress never carries over between visits.
     */
    private var appVersionClickCount = 0
    /**
     * Reading this before onScreenWentToForeground, for example from a click handler, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingsScreenConfig: SettingsScreenConfig

    private val mutableViewState = MutableLiveData<SettingsViewState>()
    val viewState: LiveData<SettingsViewState>
        get() = mutableViewState

    val events: SingleLiveEvent<SettingsScreenEvent> =
        SingleLiveEvent()

    fun onScreenWentToForeground() {
        appVersionClickCount = 0
        settingsScreenConfig = getSettingsConfig.execute()
        updateViewState()
    }

    private fun updateViewState() {
        val viewState = SettingsViewState(
            stationPhoneNumber = settingsScreenConfig.stationPhoneNumber,
            serverLabelText = getServerModeLabel(),
            versionLabelText = getAppInformation.execute().appVersionName,
            ccpaText = settingsScreenConfig.ccpaText,
            isDebugButtonVisible = isDebugButtonVisible(),
        )
        // postValue can be called from any thread, but if several values are posted before the
        // main thread handles them, observers see only the last.
        mutableViewState.postValue(viewState)
    }

    /**
     * For example, prod without build config gives an empty label, prod with it gives "prod (build
     * config)", qa with it gives "qa (build config)", and qa without it gives plain "qa".
     */
    private fun getServerModeLabel(): String {
        val apiMode = apiModeStore.getApiMode()
        val isBuildConfigured = apiModeStore.isBuildConfigured()
        return when (apiMode) {
            "prod" -> {
                when (isBuildConfigured) {
                    true -> "prod (build config)"
                    false -> ""
                }
            }
            else -> {
                when (isBuildConfigured) {
                    true -> "$apiMode (build config)"
                    false -> apiMode
                }
            }
        }
    }

    private fun isDebugButtonVisible(): Boolean {
        val apiMode = apiModeStore.getApiMode()
        // Every mode other than "prod", including unrecognized ones, shows the debug button.
        return apiMode != "prod"
    }

    fun callStationClicked() {
        events.postValue(SettingsScreenEvent.DialNumber(settingsScreenConfig.stationPhoneNumber))
    }

    fun pushConfigsButtonClicked() {
        events.postValue(SettingsScreenEvent.OpenPushConfigScreen)
    }

    fun debugInfoButtonClicked() {
        events.postValue(SettingsScreenEvent.OpenDebugInfoScreen)
    }

    fun reportBugsClicked() {
        val draft = getBugReportEmailInfo.execute()
        events.postValue(SettingsScreenEvent.SendBugReportEmail(draft))
    }

    fun sendTipsButtonClicked() {
        val draft = getSendTipsEmailInfo.execute()
        events.postValue(SettingsScreenEvent.SendTipEmail(draft))
    }

    fun privacyPolicyButtonClicked() {
        events.postValue(SettingsScreenEvent.LaunchExternalBrowser(settingsScreenConfig.privacyPolicyUrl))
    }

    fun termsAndConditionsButtonClicked() {
        events.postValue(
            SettingsScreenEvent.LaunchExternalBrowser(
                settingsScreenConfig.termsAndConditionsUrl
            )
        )
    }

    fun ccpaButtonClicked(activityContext: Context? = null) {
        // The Ketch path needs both the toggle and a non-null context. Otherwise the CCPA URL
        // opens in the browser instead.
        val enableKetchUser = ketchToggleConfig.isToggleEnabledForKetch() && activityContext != null
        when (enableKetchUser) {
            true -> {
                // The !! cannot throw, because enableKetchUser is true only when activityContext
                // is non-null.
                ccpaHandler.handleCCPARequest(activityContext!!, settingsScreenConfig.ccpaUrl)
            }

            false -> {
                events.postValue(SettingsScreenEvent.LaunchExternalBrowser(settingsScreenConfig.ccpaUrl))
            }
        }
    }

    fun onVideoAutoplayToggled(enabled: Boolean) {
        setAutoplayVideos.execute(enabled)
    }

    fun onArticleHistoryButtonClicked() {
        events.postValue(SettingsScreenEvent.OpenArticleHistoryTestScreen)
    }

    fun onServerLabelLongClicked() {
        val apiMode = apiModeStore.getApiMode()
        // The long press does nothing outside feature mode. The dialog is prefilled with the
        // stored domain.
        if (apiMode == "feature") {
            events.postValue(SettingsScreenEvent.OpenFeatureEnvInputDialog(apiModeStore.getFeatureDomain()))
        }
    }

    fun onInputtedFeatureUrlInDialog(serverUrl: String) {
        // The domain is saved before feature mode is applied, and configureApi then runs on the UI
        // dispatcher.
        apiModeStore.setFeatureDomain(serverUrl)
        launch(dispatchers.ui) {
            configureApi("feature")
        }
    }

    // Every eighth click switches to the next API mode.
    fun onAppVersionLabelClicked() {
        appVersionClickCount++
        if (appVersionClickCount < 8) {
            return
        }
        // Reset so that the following switch needs another full run of clicks.
        appVersionClickCount = 0

        val nextApiMode = getNextApiMode()

        // Feature mode is not applied here. It is applied only after the dialog returns a URL
        // through onInputtedFeatureUrlInDialog.
        if (nextApiMode == "feature") {
            val featureEnvInputEvent = SettingsScreenEvent.OpenFeatureEnvInputDialog(apiModeStore.getFeatureDomain())
            events.postValue(featureEnvInputEvent)
        } else {
            configureApi(nextApiMode)
        }
    }

    /**
     * The cycle is fixed. An unrecognized stored mode is logged as a warning, and the next mode
     * falls back to "prod".
     */
    private fun getNextApiMode(): String {
        return when (val apiMode = apiModeStore.getApiMode()) {
            "stage" -> "qa"
            "qa" -> "feature"
            "feature" -> "prod"
            "prod" -> "stage"
            else -> {
                val exception = Exception("Invalid API mode: $apiMode")
                Timber.tag(LOG_TAG).w(exception, "error getting api mode")
                "prod"
            }
        }
    }

    private fun configureApi(newApiMode: String) {
        // The previous mode is read before setting, so the toast appears only on a real change.
        // For example, submitting a new domain while already in feature mode refreshes the label
        // but shows no toast.
        val previousApiMode = apiModeStore.getApiMode()
        setApiMode.execute(newApiMode)

        // Refreshes the view state so the server label and debug button match the new mode.
        updateViewState()

        if (previousApiMode != newApiMode) {
            val apiChangeToast = SettingsScreenEvent.ShowToast("Enabled $newApiMode mode.")
            events.postValue(apiChangeToast)
        }
    }
}
