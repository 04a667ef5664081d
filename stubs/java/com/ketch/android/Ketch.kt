// Stand-in for the Ketch consent SDK (com.ketch.android.Ketch), which no registry serves. Instead
// of Ketch's web experience it shows a plain Allow / Opt out dialog, stores the IAB US privacy and
// GPP strings of the choice in the default SharedPreferences and reports it through the listener.
package com.ketch.android

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import com.ketch.android.data.Consent
import com.ketch.android.data.HideExperienceStatus
import com.ketch.android.data.KetchConfig
import com.ketch.android.data.WillShowExperienceType
import java.util.Base64
import org.json.JSONObject

class Ketch internal constructor(
    private val context: Context,
    private val organizationCode: String,
    private val propertyCode: String,
    private val listener: Listener,
) {

    enum class LogLevel { DEBUG }

    enum class PreferencesTab { RIGHTS, SUBSCRIPTIONS }

    /** Everything the SDK reports; callbacks come on the thread that caused them. */
    interface Listener {
        /**
         * This stub never calls onEnvironmentUpdated, onRegionInfoUpdated, onError or
         * onTCFUpdated, and load never fails, unlike the Ketch SDK, whose loads can report an
         * error through onError.
         */
        fun onEnvironmentUpdated(environment: String?)
        fun onRegionInfoUpdated(regionInfo: String?)
        fun onShow()
        fun onJurisdictionUpdated(jurisdiction: String?)
        fun onIdentitiesUpdated(identities: String?)
        fun onConfigUpdated(config: KetchConfig?)
        fun onConsentUpdated(consent: Consent)
        fun onDismiss(status: HideExperienceStatus)
        fun onError(errMsg: String?)
        fun onUSPrivacyUpdated(values: Map<String, Any>)
        fun onTCFUpdated(values: Map<String, Any>)
        fun onGPPUpdated(values: Map<String, Any>)
        fun onHasShownExperience()
        fun onWillShowExperience(type: WillShowExperienceType)
    }

    /** The default SharedPreferences, where IAB strings live for any SDK to read. */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    private var jurisdiction: String? = null
    private var identities: Map<String, String> = emptyMap()

    fun setJurisdiction(jurisdiction: String) {
        this.jurisdiction = jurisdiction
    }

    fun setIdentities(identities: Map<String, String>) {
        this.identities = identities
    }

    /**
     * Reports the jurisdiction, identities and configuration in use and, as Ketch's consent
     * experience does, shows the choice while none is saved. [shouldRetry] is for the real SDK's
     * failed fetches; nothing is fetched here.
     */
    fun load(shouldRetry: Boolean) {
        listener.onJurisdictionUpdated(jurisdiction)
        listener.onIdentitiesUpdated(JSONObject(identities).toString())
        listener.onConfigUpdated(KetchConfig(organizationCode, propertyCode, jurisdiction))
        if (getSavedString(KEY_US_PRIVACY) == null) showConsent()
    }

    fun showConsent() {
        showChoice(WillShowExperienceType.ConsentExperience)
    }

    /** Shows the same plain choice as [showConsent]; tabs, buttons and width are not drawn. */
    fun showPreferencesTab(
        tabs: List<PreferencesTab>,
        tab: PreferencesTab,
        confirmEnabled: Boolean,
        cancelEnabled: Boolean,
        widthPercent: Int,
    ) {
        showChoice(WillShowExperienceType.PreferenceExperience)
    }

    /** An IAB string saved by a choice, or null before any choice. */
    fun getSavedString(key: String): String? = preferences.getString(key, null)

    private fun showChoice(type: WillShowExperienceType) {
        listener.onWillShowExperience(type)
        AlertDialog.Builder(context)
            .setTitle(CHOICE_TITLE)
            .setMessage(CHOICE_MESSAGE)
            // Only a choice closes it, so every showing ends in a consent update.
            .setCancelable(false)
            .setPositiveButton(ALLOW) { _, _ -> setChoice(optOut = false) }
            .setNegativeButton(OPT_OUT) { _, _ -> setChoice(optOut = true) }
            .show()
        listener.onShow()
        listener.onHasShownExperience()
    }

    /**
     * Saves the strings first, so listeners reading them back with [getSavedString] see the new
     * choice.
     */
    private fun setChoice(optOut: Boolean) {
        // US privacy string: version 1, notice given, opt-out of sale Y/N, covered by the LSPA.
        val usPrivacy = if (optOut) "1YYY" else "1YNY"
        // The GPP string carries the US privacy string as its one section (uspv1).
        val gppValues = mapOf(
            KEY_GPP_VERSION to GPP_VERSION.toString(),
            KEY_GPP_SECTIONS to USP_SECTION_ID.toString(),
            KEY_GPP_STRING to gppHeader(USP_SECTION_ID) + "~" + usPrivacy,
            KEY_GPP_SID to USP_SECTION_ID.toString(),
        )
        preferences.edit().apply {
            putString(KEY_US_PRIVACY, usPrivacy)
            gppValues.forEach { (key, value) -> putString(key, value) }
        }.apply()

        listener.onConsentUpdated(Consent(purposes = mapOf(PURPOSE_SALE_TARGETED_ADVERTISING to !optOut)))
        listener.onUSPrivacyUpdated(mapOf(KEY_US_PRIVACY to usPrivacy))
        listener.onGPPUpdated(gppValues)
        listener.onDismiss(HideExperienceStatus.SetConsent)
    }

    /**
     * The GPP header naming one section: type 3 and version in 6 bits each, a 12-bit entry count,
     * then the entry (not a range) as a Fibonacci-coded id; padded to whole bytes, base64url.
     */
    private fun gppHeader(sectionId: Int): String {
        val bits = GPP_HEADER_TYPE.toBits(6) + GPP_VERSION.toBits(6) + 1.toBits(12) + "0" +
            fibonacciBits(sectionId)
        val padded = bits.padEnd((bits.length + 7) / 8 * 8, '0')
        val bytes = ByteArray(padded.length / 8) { padded.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    private fun Int.toBits(width: Int): String = Integer.toBinaryString(this).padStart(width, '0')

    /** Zeckendorf terms of 1, 2, 3, 5, ... lowest first, ended by an extra 1. */
    private fun fibonacciBits(value: Int): String {
        val terms = mutableListOf(1, 2)
        while (terms.last() <= value) terms.add(terms[terms.size - 1] + terms[terms.size - 2])
        val bits = CharArray(terms.size) { '0' }
        var rest = value
        for (index in terms.indices.reversed()) {
            if (terms[index] <= rest) {
                bits[index] = '1'
                rest -= terms[index]
            }
        }
        return String(bits).trimEnd('0') + "1"
    }

    companion object {
        private const val CHOICE_TITLE = "Your privacy choices"
        private const val CHOICE_MESSAGE =
            "Allow the sale and sharing of your personal information for targeted advertising?"
        private const val ALLOW = "Allow"
        private const val OPT_OUT = "Opt out"

        private const val PURPOSE_SALE_TARGETED_ADVERTISING = "us_opt_out_of_sale_targeted_advertising"

        private const val KEY_US_PRIVACY = "IABUSPrivacy_String"
        private const val KEY_GPP_VERSION = "IABGPP_HDR_Version"
        private const val KEY_GPP_SECTIONS = "IABGPP_HDR_Sections"
        private const val KEY_GPP_STRING = "IABGPP_HDR_GppString"
        private const val KEY_GPP_SID = "IABGPP_GppSID"

        private const val GPP_HEADER_TYPE = 3
        private const val GPP_VERSION = 1
        private const val USP_SECTION_ID = 6
    }
}
