/*
 * Wraps the Ketch consent SDK for one station: initializeKetchInstance builds and loads an SDK
 * instance, and a single internal listener receives every SDK callback, logs it and forwards it to
 * a registered listener set. Consent and GPP callbacks also copy the SDK's saved IAB GPP strings
 * and a derived CCPA opt-out flag into CCPARepository. Dismissal and GPP-string changes are
 * published as KetchEvent values on a SharedFlow. Those emissions are launched on this class's own
 * IO-backed scope.
 */
package com.torneren.android.app.consent

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.hearst.android.hub.LOG_TAG
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.ketch.android.Ketch
import com.ketch.android.Ketch.Listener
import com.ketch.android.Ketch.PreferencesTab
import com.ketch.android.KetchSdk
import com.ketch.android.data.Consent
import com.ketch.android.data.HideExperienceStatus
import com.ketch.android.data.KetchConfig
import com.ketch.android.data.WillShowExperienceType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class KetchManager(
    private val stationCode: String,
    private val logLevel: Ketch.LogLevel = Ketch.LogLevel.DEBUG,
    private val ketchToggleConfig: KetchToggleConfig,
    private val ccpaRepository: CCPARepository,
    dispatchers: CoroutineDispatcherProvider
) : CoroutineScope {

    /**
     * SupervisorJob lets one failed launch (an emit or a repository read) end without cancelling
     * the scope, so later callbacks can still launch; all launched work runs on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatchers.io

    // SharedFlow for Ketch events
    internal val _events = MutableSharedFlow<KetchEvent>()
    /**
     * The flow has no replay or buffer, so an emit with no active collector is dropped, and with
     * collectors it suspends until each has received it.
     */
    val events = _events.asSharedFlow()

    private var ketch: Ketch? = null
    private var activityContext: Context? = null
    /**
     * Stays null until the first consent update, then holds the result of the opt-out rule in
     * updateUserHasOptOut.
     */
    private var userHasOptOut: Boolean? = null

    // Track last GPP string to detect changes and avoid unnecessary updates
    private var lastGppString: String? = null

    // Listeners that receive the forwarded Ketch callbacks
    private val listeners: MutableSet<Listener> = mutableSetOf()

    /**
     * Clear all registered listeners.
     * Called automatically when a new Ketch instance is initialized.
     */
    private fun clearListeners() {
        println("$TAG D: Clearing all Ketch listeners")
        listeners.clear()
    }

    /**
     * Single listener handed to the SDK; most callbacks only log and fan out to listeners, but the
     * consent, GPP and dismiss callbacks also update storage or emit events.
     */
    private val ketchListener = object : Listener {
        override fun onEnvironmentUpdated(environment: String?) {
            println("$TAG D: onEnvironmentUpdated: environment = $environment")
            listeners.forEach { it.onEnvironmentUpdated(environment) }
        }

        override fun onRegionInfoUpdated(regionInfo: String?) {
            println("$TAG D: onRegionInfoUpdated: regionInfo = $regionInfo")
            listeners.forEach { it.onRegionInfoUpdated(regionInfo) }
        }

        override fun onShow() {
            println("$TAG D: onShow")
            listeners.forEach { it.onShow() }
        }

        override fun onJurisdictionUpdated(jurisdiction: String?) {
            println("$TAG D: onJurisdictionUpdated: jurisdiction = $jurisdiction")
            listeners.forEach { it.onJurisdictionUpdated(jurisdiction) }
        }

        override fun onIdentitiesUpdated(identities: String?) {
            println("$TAG D: onIdentitiesUpdated: identities = $identities")
            listeners.forEach { it.onIdentitiesUpdated(identities) }
        }

        override fun onConfigUpdated(config: KetchConfig?) {
            println("$TAG D: onConfigUpdated: config = ${Gson().toJson(config)}")
            listeners.forEach { it.onConfigUpdated(config) }
        }

        override fun onConsentUpdated(consent: Consent) {
            println("$TAG D: onConsentUpdated: consent = ${Gson().toJson(consent)}")
            // Stored GPP strings are refreshed before the opt-out flag is derived and before
            // forwarded listeners run, so listeners see up-to-date repository values.
            updateKetchConsent()
            updateUserHasOptOut(consent)
            listeners.forEach { it.onConsentUpdated(consent) }
        }

        private fun updateUserHasOptOut(consent: Consent) {
            // Opt-out is true only when the purpose is present and explicitly false; a missing key
            // or null purposes map yields null, which is not equal to false, so the user counts as
            // opted in. Example: purposes {"us_opt_out_of_sale_targeted_advertising": false} gives
            // true, optOut 1 and the opted-out CCPA string.
            userHasOptOut =
                consent.purposes?.get("us_opt_out_of_sale_targeted_advertising") == false
            val optOut = if (userHasOptOut == true) 1 else 0
            ccpaRepository.saveUserHasOptOutSale(optOut)

            // Also update CCPA string to reflect the opt-out status
            val ccpaString = if (optOut == 1) OPTED_OUT_CCPA_STRING_VALUE else OPTED_IN_CCPA_STRING_VALUE
            ccpaRepository.saveCCPAUSPrivacyString(ccpaString)
            println("$LOG_TAG D: Updated CCPA string to $ccpaString based on opt-out status")
        }

        override fun onDismiss(status: HideExperienceStatus) {
            println("$TAG D: onDismiss: status = ${status.name}")
            listeners.forEach { it.onDismiss(status) }

            // WillNotShow means no experience was displayed, so only a real dismissal emits
            // WebViewDismissed.
            if (status != HideExperienceStatus.WillNotShow) {
                // Emission is launched because emit suspends, while this callback is not a suspend
                // function.
                launch {
                    try {
                        println("$TAG D: Attempting to emit WebViewDismissed event")
                        _events.emit(KetchEvent.WebViewDismissed)
                        println("$TAG D: Successfully emitted WebViewDismissed event")
                    } catch (e: Exception) {
                        println("$TAG E: Failed to emit WebViewDismissed event")
                        e.printStackTrace()
                    }
                }
            }
        }

        override fun onError(errMsg: String?) {
            println("$TAG E: onError: errMsg = $errMsg")
            listeners.forEach { it.onError(errMsg) }
        }

        override fun onUSPrivacyUpdated(values: Map<String, Any>) {
            println("$TAG D: onUSPrivacyUpdated: $values")
            listeners.forEach { it.onUSPrivacyUpdated(values) }
        }

        override fun onTCFUpdated(values: Map<String, Any>) {
            println("$TAG D: onTCFUpdated: $values")
            listeners.forEach { it.onTCFUpdated(values) }
        }

        override fun onGPPUpdated(values: Map<String, Any>) {
            println("$TAG D: onGPPUpdated: $values")

            // Update Ketch consent values first
            updateKetchConsent()

            // Then notify that consent values were updated
            notifyConsentValuesUpdated()
            listeners.forEach { it.onGPPUpdated(values) }
        }

        override fun onHasShownExperience() {
            println("$TAG D: onHasShownExperience")
            listeners.forEach { it.onHasShownExperience() }
        }

        override fun onWillShowExperience(type: WillShowExperienceType) {
            println("$TAG D: onWillShowExperience: type = ${type.name}")
            listeners.forEach { it.onWillShowExperience(type) }
        }
    }

    fun initializeKetchInstance(
        fragmentManager: FragmentManager,
        context: Context
    ) {
        // With the toggle off, nothing is reset, so any previous instance and listeners stay as
        // they were.
        if (!ketchToggleConfig.isToggleEnabledForKetch()) return

        // Clear any existing listeners before initializing new instance
        clearListeners()

        // Reset Ketch instance to ensure fresh initialization
        ketch = null
        activityContext = context

        println("$TAG D: Creating new Ketch instance")

        val organizationCode = "YOUR_KETCH_ORGANIZATION_CODE"
        // A station missing from the map falls back to an empty property code rather than failing.
        val pCode = KetchConstants.STATION_TO_PROPERTY_CODE_MAP[stationCode] ?: ""

        // Get or create unique ID for Ketch identity
        val ketchUniqueId = ccpaRepository.getOrCreateKetchUniqueId()
        println("$TAG D: Using Ketch unique ID: $ketchUniqueId")

        val newKetch = KetchSdk.create(
            applicationContext = context,
            fragmentManager = fragmentManager,
            organizationCode = organizationCode,
            propertyCode = pCode,
            listener = ketchListener,
            logLevel = logLevel
        )
        // Jurisdiction and identities are set before load(true) so the loaded experience uses
        // them.
        newKetch.apply {
            setJurisdiction("default")
            setIdentities(
                mapOf(
                    "ketch_android_uuid" to ketchUniqueId
                )
            )
            load(true)
        }
        // The field is assigned only after load, so until this line the ketch-dependent methods
        // (showConsent, showPreferences, updateKetchConsent) find it null and do nothing beyond
        // passing nulls on.
        ketch = newKetch
    }

    fun showConsent() {
        ketch?.showConsent()
    }

    /**
     * Opens preferences with only the rights and subscriptions tabs, starting on rights, with
     * confirm and cancel buttons disabled.
     */
    fun showPreferences() {
        val preferencesOrder = listOf(
            PreferencesTab.RIGHTS,
            PreferencesTab.SUBSCRIPTIONS,
        )
        val openAt = PreferencesTab.RIGHTS
        val confirmEnabled = false
        val cancelEnabled = false

        ketch?.showPreferencesTab(preferencesOrder, openAt, confirmEnabled, cancelEnabled, 40)
    }

    /**
     * Pulls the IAB GPP header, sections, string and section-ID values the SDK saved and writes
     * each one to the repository; with no instance every value is null and is passed to the
     * repository as null.
     */
    fun updateKetchConsent() {
        try {
            println("$TAG D: Update consent values in CCPALocalDataSource. Saved strings are:")

            // Get all IAB GPP values from Ketch
            val IAB_HDR_VERSION = ketch?.getSavedString("IABGPP_HDR_Version")
            val IAB_HDR_Sections = ketch?.getSavedString("IABGPP_HDR_Sections")
            val IAB_HDR_GPPString = ketch?.getSavedString("IABGPP_HDR_GppString")
            val IAB_GPP_SID = ketch?.getSavedString("IABGPP_GppSID")
            val IAB_UsNat_GPP_SID = ketch?.getSavedString("IABGPP_usnat_GppSID")

            println("$TAG D: IABGPP_HDR_Version: $IAB_HDR_VERSION")
            println("$TAG D: IABGPP_HDR_Sections: $IAB_HDR_Sections")
            println("$TAG D: IABGPP_HDR_GppString: $IAB_HDR_GPPString")
            println("$TAG D: IABGPP_GppSID: $IAB_GPP_SID")
            println("$TAG D: IABGPP_usnat_GppSID: $IAB_UsNat_GPP_SID")

            // Save to local storage
            ccpaRepository.saveIABGppHdrVersion(IAB_HDR_VERSION)
            ccpaRepository.saveIABGppHdrSections(IAB_HDR_Sections)
            ccpaRepository.saveIABGppHDRGppString(IAB_HDR_GPPString)
            ccpaRepository.saveIABGppSID(IAB_GPP_SID)
            ccpaRepository.saveIABGppUsNatGppSID(IAB_UsNat_GPP_SID)
        } catch (e: Exception) {
            println("$TAG E: Error updating consent values")
            e.printStackTrace()
        }
    }

    /**
     * Notify that consent values have been updated.
     * This triggers OpenWrap GPP string updates.
     * Prevents duplicate updates by tracking the last GPP string.
     */
    private fun notifyConsentValuesUpdated() {
        // Read and compare happen in the IO coroutine; lastGppString starts null, so a first read
        // that is also null emits nothing, while the first non-null string always emits.
        launch {
            try {
                val currentGppString = ccpaRepository.getIABGppHDRGppString()

                // Only emit event if GPP string has actually changed to prevent duplicate updates
                if (currentGppString != lastGppString) {
                    println("$TAG D: GPP string changed from '$lastGppString' to '$currentGppString'")
                    println("$TAG D: Emitting ConsentValuesUpdated event to trigger OpenWrap GPP update")
                    lastGppString = currentGppString

                    _events.emit(KetchEvent.ConsentValuesUpdated)
                }
            } catch (e: Exception) {
                println("$TAG E: Failed to emit ConsentValuesUpdated event")
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "KetchManager"
    }
}
