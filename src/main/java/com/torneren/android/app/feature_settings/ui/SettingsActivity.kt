/*
 * Settings screen that holds no logic of its own. Every tap goes to SettingsViewModel, which
 * answers with a view state, drawn by showViewState, and one-shot SettingsScreenEvents, which
 * handleEvent carries out as intents, the feature-domain dialog, a log line or toasts. onCreate
 * sets up the binding, then the views, then the observers, in that order, and onResume lets the
 * view model reload each time the screen returns.
 */
package com.torneren.android.app.feature_settings.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivitySettingsBinding
import com.torneren.android.app.feature_settings.domain.models.EmailDraft
import com.torneren.android.app.feature_settings.presentation.SettingsScreenEvent
import com.torneren.android.app.feature_settings.presentation.SettingsViewModel
import com.torneren.android.app.feature_settings.presentation.SettingsViewState
import com.torneren.android.app.feature_settings.ui.debug.DebugInfoActivity
import com.torneren.android.app.utils.INavigator
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import timber.log.Timber
import com.torneren.android.app.R as AppR

/**
 * The settings screen: binds [ActivitySettingsBinding] to [SettingsViewModel], which holds the
 * logic. The views forward taps to the view model; its view state and one-shot events come back
 * here to be shown or carried out (intents, dialog, toasts).
 */
class SettingsActivity : HTVMainAppbarActivity() {

    override val appbarId: Int = R.id.settingsAppbar
    override val actionbarTrayId: Int? = null
    /**
     * Unlike the push settings screen, this one names a container for the adhesion ad.
     */
    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container

    /**
     * Used only to open web pages in an external browser.
     */
    private val navigator: INavigator by inject()
    /**
     * Read once to set the autoplay switch's starting state; the switch's changes go to the view
     * model, not here.
     */
    private val articleDetailSettings: ArticleDetailSettings by inject()

    /** Kept by the ViewModelProvider, so the hidden tap count survives configuration changes. */
    private val viewModel: SettingsViewModel by lazy {
        // The factory runs only when the provider holds no SettingsViewModel yet, so Koin is asked
        // for one on the activity's first creation and not after a rotation.
        ViewModelProvider(this, viewModelFactory {
            initializer { get<SettingsViewModel>() }
        })[SettingsViewModel::class.java]
    }

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
        setupAppbar(title = getString(AppR.string.settings_appbar_title))
        setupViews()
        viewModel.viewState.observe(this) { showViewState(it) }
        viewModel.events.observe(this) { handleEvent(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the config, so a mode switched elsewhere shows on return.
        viewModel.onScreenWentToForeground()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Forwards each view's taps to the view model; the autoplay switch starts at the stored choice. */
    private fun setupViews() = with(binding) {
        callStationBt.setOnClickListener { viewModel.callStationClicked() }
        sendTipsBt.setOnClickListener { viewModel.sendTipsButtonClicked() }
        sendBugsBt.setOnClickListener { viewModel.reportBugsClicked() }
        configPushBt.setOnClickListener { viewModel.pushConfigsButtonClicked() }
        debugInfoBt.setOnClickListener { viewModel.debugInfoButtonClicked() }
        privacyTv.setOnClickListener { viewModel.privacyPolicyButtonClicked() }
        conditionsTv.setOnClickListener { viewModel.termsAndConditionsButtonClicked() }
        // With the activity as context, the view model may hand the request to Ketch.
        ccpaTv.setOnClickListener { viewModel.ccpaButtonClicked(this@SettingsActivity) }
        // Each tap is passed on, so the view model can count them.
        versionLabelTv.setOnClickListener { viewModel.onAppVersionLabelClicked() }
        // Returning true consumes the long click, so it does not also fire as a click.
        serverValueTv.setOnLongClickListener {
            viewModel.onServerLabelLongClicked()
            true
        }
        // Checked before the listener is attached, so setting the stored value is not reported as
        // a toggle.
        autoplaySwitch.isChecked = articleDetailSettings.isAutoplayVideoEnabled
        autoplaySwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.onVideoAutoplayToggled(isChecked) }
    }

    /**
     * Overwrites every text and the debug button's visibility on each new state, so no field keeps
     * a stale value.
     */
    private fun showViewState(viewState: SettingsViewState) = with(binding) {
        // The label and the number are joined by a space, e.g. a number 1234 reads "<label> 1234".
        callStationBt.text = "${getString(R.string.settings_btn_call_station)} ${viewState.stationPhoneNumber}"
        serverValueTv.text = viewState.serverLabelText
        versionLabelTv.text = viewState.versionLabelText
        ccpaTv.text = viewState.ccpaText
        // Hidden unless the state asks for it; isVisible false means GONE, so the button takes no
        // space.
        debugInfoBt.isVisible = viewState.isDebugButtonVisible
    }

    private fun handleEvent(event: SettingsScreenEvent) {
        // ACTION_DIAL only fills the number into the dialer, so the user places the call and no
        // call permission is needed; fromParts encodes the number as the body of the tel URI.
        when (event) {
            is SettingsScreenEvent.DialNumber ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts(SCHEME_TEL, event.phoneNumber, null)))
            SettingsScreenEvent.OpenPushConfigScreen -> startActivity(Intent(this, PushSettingsActivity::class.java))
            SettingsScreenEvent.OpenDebugInfoScreen -> startActivity(DebugInfoActivity.createIntent(this))
            is SettingsScreenEvent.SendBugReportEmail -> composeEmail(event.draft)
            is SettingsScreenEvent.SendTipEmail -> composeEmail(event.draft)
            is SettingsScreenEvent.LaunchExternalBrowser -> navigator.launchBrowser(this, event.url)
            is SettingsScreenEvent.OpenFeatureEnvInputDialog -> showFeatureEnvInputDialog(event.featureDomain)
            is SettingsScreenEvent.ShowToast -> showHtvToast(event.message)
            // No view of this screen asks for it, and this build has no such screen.
            SettingsScreenEvent.OpenArticleHistoryTestScreen -> {
                // tag() applies only to the next log call on this thread, hence its place right
                // before d().
                Timber.tag(LOG_TAG)
                Timber.d("No article history test screen in this build")
            }
        }
    }

    /** Opens the user's mail app with [draft]; a toast says why when there is no address or app. */
    private fun composeEmail(draft: EmailDraft) {
        // Copied to a local, so the null-or-empty check below also types it as non-null for the
        // intent; an empty address counts as missing.
        val recipient = draft.recipient
        if (recipient.isNullOrEmpty()) {
            showHtvToast(getString(R.string.settings_no_email_address))
            return
        }
        // SENDTO with a mailto URI lets only e-mail apps answer; the address also goes into
        // EXTRA_EMAIL, and the subject and body are passed as extras.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(SCHEME_MAILTO, recipient, null))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            .putExtra(Intent.EXTRA_SUBJECT, draft.subject)
            .putExtra(Intent.EXTRA_TEXT, draft.body)
        // startActivity throws ActivityNotFoundException when no installed app handles the mailto
        // intent.
        try {
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            showHtvToast(getString(R.string.settings_no_email_app))
        }
    }

    /** Asks for the feature environment's domain, pre-filled with [featureDomain]; OK applies it. */
    private fun showFeatureEnvInputDialog(featureDomain: String) {
        // Inflated without a parent, because the dialog supplies the container once setView is
        // applied.
        val dialogView = layoutInflater.inflate(R.layout.layout_feature_switcher, null)
        val urlInput = dialogView.findViewById<EditText>(R.id.feature_url)
        urlInput.setText(featureDomain)
        // Created before the buttons are wired, because both click listeners need this dialog to
        // dismiss it.
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialogView.findViewById<View>(R.id.feature_cancel_button).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(R.id.feature_okay_button).setOnClickListener {
            // The field is read at click time, so the view model gets exactly what the user typed,
            // untrimmed.
            viewModel.onInputtedFeatureUrlInDialog(urlInput.text.toString())
            dialog.dismiss()
        }
        dialog.show()
    }

    private companion object {
        const val SCHEME_TEL = "tel"
        const val SCHEME_MAILTO = "mailto"
    }
}
