/*
 * Persists US privacy consent values for the CCPA data source across two stores. The US privacy
 * and GPP strings go through AppPreferencesStorage's default-preference helpers under fixed key
 * names. The sale opt-out flag and the unique id go through BasePreferencesStorage. Every getter
 * returns its default, an empty string or 0, when nothing has been saved.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource

class CCPAPreferences(
    private val storage: BasePreferencesStorage,
    private val appPreferencesStorage: AppPreferencesStorage
) : CCPALocalDataSource {

    /**
     * The save and get for each string must use the same key text, and the GPP and US privacy
     * pairs repeat it as literals, so edit both sides together.
     */
    override fun saveGPPUSPrivacyString(privacyString: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("GPPUSPrivacy_String", privacyString)
    }

    override fun saveCCPAUSPrivacyString(privacyString: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABUSPrivacy_String", privacyString)
    }

    override fun getCCPAUSPrivacyString(): String {
        return appPreferencesStorage.getDefaultPreferenceString("IABUSPrivacy_String", "")
    }

    override fun getGPPUSPrivacyString(): String {
        return appPreferencesStorage.getDefaultPreferenceString("GPPUSPrivacy_String", "")
    }

    override fun saveIABGppHdrVersion(version: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_HDR_Version", version)
    }

    override fun saveIABGppHdrSections(sections: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_HDR_Sections", sections)
    }

    /**
     * This save and get pair share one constant, so their keys cannot drift apart.
     */
    override fun saveIABGppHDRGppString(gppString: String?) {
        appPreferencesStorage.saveDefaultPreferenceString(KEY_IABGPP_HDR_GppString, gppString)
    }

    override fun getIABGppHDRGppString(): String {
        return appPreferencesStorage.getDefaultPreferenceString(KEY_IABGPP_HDR_GppString, "")
    }

    override fun saveIABGppSID(sid: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_GppSID", sid)
    }

    override fun saveIABGppUsNatGppSID(sid: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_usnat_GppSID", sid)
    }

    /**
     * Stored as an Int, and read back as 0 when never saved.
     */
    override fun saveUserHasOptOutSale(optOut: Int) {
        storage.saveInt(KEY_USER_HAS_OPT_OUT_SALE, optOut)
    }

    override fun getUserOptOutSale(): Int = storage.getInt(KEY_USER_HAS_OPT_OUT_SALE, 0)

    override fun getKetchUniqueId(): String = storage.getString(KEY_KETCH_UNIQUE_ID, "")

    override fun saveKetchUniqueId(id: String) {
        storage.saveString(KEY_KETCH_UNIQUE_ID, id)
    }

    private companion object {
        const val KEY_USER_HAS_OPT_OUT_SALE = "user_has_opt_out_sale"
        const val KEY_KETCH_UNIQUE_ID = "ketch_unique_id"
        const val KEY_IABGPP_HDR_GppString = "IABGPP_HDR_GppString"
    }
}
