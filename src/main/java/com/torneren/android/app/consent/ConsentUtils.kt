@file:JvmName("ConsentUtilsKt")

package com.torneren.android.app.consent

import com.hearst.android.hub.LOG_TAG
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.domain.CCPAConsentUpdater
import com.torneren.android.app.domain.ComscoreConsent
import com.torneren.android.app.domain.PrivacyConfigProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * US privacy strings for the CCPA opted-out and opted-in states.
 */
const val OPTED_OUT_CCPA_STRING_VALUE = "1YYY"
/**
 * Differs from the opted-out value only in the third character.
 */
const val OPTED_IN_CCPA_STRING_VALUE = "1YNY"

/**
 * Collects and composes all the methods related to the consent functionality
 */
class ConsentUtils(
    private val ccpaRepository: CCPARepository,
    private val updateUserOptOutOfSaleStatusForOneTrust: CCPAConsentUpdater,
    private val comscoreWrapper: ComscoreConsent,
    private val privacyConfigProvider: PrivacyConfigProvider,
    private val ketchToggleConfig: KetchToggleConfig,
) {

    /**
     * This method is only used for legacy one trust CCPA string creation.
     */
    suspend fun getLegacyOneTrustCcpaConsent(): String {
        println("$LOG_TAG D: Using OneTrust CCPA implementation (legacy)..")

        // Refresh the repository first so the read below sees the updated opt-out status.
        updateUserOptOutOfSaleStatusForOneTrust.execute()
        val optOutOfSale = ccpaRepository.hasUserOptedOutOfSale()
        val ccpaPrivacyString = createCCPAPrivacyStringForOpenWrapUsingLegacyOneTrust(optOutOfSale)
        println("$LOG_TAG D: CCPA string for openwrap using one trust: $ccpaPrivacyString")

        return ccpaPrivacyString
    }

    /**
     * This method uses Ketch values to create a CCPA string for the wrapper.
     */
    suspend fun getKetchCcpaConsent(): String {
        println("$LOG_TAG D: Using Ketch for CCPA consent for ads, openwrap/amazon..")

        // Only logged; the string below reads the repository again.
        val optOutOfSale = ccpaRepository.hasUserOptedOutOfSale()
        println("$LOG_TAG D: Current opt-out status from repository: $optOutOfSale")

        val ccpaString = createCCPAPrivacyStringForOpenWrap()
        println("$LOG_TAG D: CCPA string for openwrap using ketch: $ccpaString")

        return ccpaString
    }

    /**
     * Method that updates the users opt out of sale using the appropriate consent system.
     * - Updates comscore "persistent labels".
     * - Updates the CCPA string for the OW/amazon wrapper.
     *
     * If the Ketch toggle is enabled, it will update consent using Ketch. If it is disabled,
     * it will use the legacy onetrust implementation.
     */
    suspend fun updateUserOptOutOfSaleStatus() {
        // Read the toggle once so the logged value matches the branch taken.
        val isKetchEnabled = isKetchEnabled()
        val ccpaString = if (isKetchEnabled) {
            getKetchCcpaConsent()
        } else {
            getLegacyOneTrustCcpaConsent()
        }

        println("$LOG_TAG D: Updating user opt-out sale status. Is ketch enabled = $isKetchEnabled and ccpa string result for wrapper is $ccpaString")

        // update comscore persistent labels
        comscoreWrapper.updatePersistentLabels()

        // update CCPA string
        setCCPAString(ccpaString)

        // update GPP string
        setGPPString()
    }

    /**
     * Sets the ccpa string on the wrapper
     */
    fun setCCPAString(ccpaString: String?) {
        // update CCPA string
        if (ccpaString != null) {
            // A null string leaves the string already on the wrapper in place.
            privacyConfigProvider.setCCPAString(ccpaString)
        }
    }

    /**
     * Sets the GPP string on the wrapper
     */
    fun setGPPString() {
        // Get GPP string from the repository
        val gppString = ccpaRepository.getIABGppHDRGppString()

        // update GPP string, only if gppString is not blank
        if (gppString.isNotBlank()) {
            println("$LOG_TAG D: Setting GPP string for OpenWrap: $gppString")
            // A blank string is skipped, so a GPP string set earlier stays on the wrapper.
            privacyConfigProvider.setGPPString(gppString)
        } else {
            println("$LOG_TAG D: GPP string is blank, not setting for OpenWrap")
        }
    }

    /**
     * Creates the CCPA string for OpenWrap from the repository's opt-out status.
     */
    fun createCCPAPrivacyStringForOpenWrap(): String {
        // Always one of the two constants, whatever else the repository holds.
        return if (ccpaRepository.hasUserOptedOutOfSale()) OPTED_OUT_CCPA_STRING_VALUE else OPTED_IN_CCPA_STRING_VALUE
    }

    /**
     * This method only supports usage of _legacy_ one trust CCPA implementation.
     */
    fun createCCPAPrivacyStringForOpenWrapUsingLegacyOneTrust(isOptedOutOfSale: Boolean): String {
        return if (isOptedOutOfSale) OPTED_OUT_CCPA_STRING_VALUE else OPTED_IN_CCPA_STRING_VALUE
    }

    /**
     * Returns the US privacy string from the repository as is, without the conversion done in
     * [createCCPAPrivacyStringForOpenWrap].
     */
    private fun createCCPAPrivacyStringForJsonObject(): String {
        // Can differ from the two constants used for OpenWrap.
        return ccpaRepository.getCCPAUSPrivacyString()
    }

    /**
     * Wraps the `createCCPAPrivacyStringForJsonObject` method into a JSONObject
     */
    fun createJsonObjectWithCCPAPrivacyString(): JSONObject {
        val ccpaString = createCCPAPrivacyStringForJsonObject()
        val gppString = ccpaRepository.getIABGppHDRGppString()

        return JSONObject().also { jsonObject ->
            try {
                // On JSONException the trace is printed and the object is returned with only the
                // keys added so far.
                jsonObject.put("aps_privacy", ccpaString)
                // the GPP string is only added when it is not blank
                if (gppString.isNotBlank()) {
                    // When blank, the "gpp" key is left out rather than set to an empty value.
                    jsonObject.put("gpp", gppString)
                    println("$LOG_TAG D: Amazon APS: Adding GPP string: $gppString")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called once per update so both consent paths use the same toggle state.
     */
    fun isKetchEnabled(): Boolean {
        return ketchToggleConfig.isToggleEnabledForKetch()
    }
}
