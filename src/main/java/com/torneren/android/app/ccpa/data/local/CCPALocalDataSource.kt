/*
 * Declares storage for CCPA and GPP consent values; apart from the nullable Ketch id, getters
 * return non-null values, while most setters accept null, so each implementation decides what a
 * null save leaves stored.
 */
package com.torneren.android.app.ccpa.data.local

interface CCPALocalDataSource {
    fun getKetchUniqueId(): String?

    fun getUserOptOutSale(): Int
    fun saveUserHasOptOutSale(optOut: Int)

    fun getCCPAUSPrivacyString(): String
    fun saveCCPAUSPrivacyString(value: String?)

    fun saveIABGppSID(value: String?)

    fun saveIABGppUsNatGppSID(value: String?)

    fun getGPPUSPrivacyString(): String
    fun saveGPPUSPrivacyString(value: String?)

    fun saveKetchUniqueId(id: String)

    fun getIABGppHDRGppString(): String
    fun saveIABGppHDRGppString(value: String?)

    fun saveIABGppHdrVersion(value: String?)

    fun saveIABGppHdrSections(value: String?)
}
