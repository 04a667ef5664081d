package com.torneren.android.app.ccpa.data.local

/**
 * Each getter reads what its matching save function stores. The GPP SID, UsNat SID and header
 * version and sections setters have no getter here.
 */
interface CCPALocalDataSource {
    val KetchUniqueId: String?

    val UserOptOutSale: Int
    fun saveUserHasOptOutSale(optOut: Int)

    val CCPAUSPrivacyString: String
    fun saveCCPAUSPrivacyString(value: String)

    fun saveIABGppSID(value: String)

    fun saveIABGppUsNatGppSID(value: String)

    val GPPUSPrivacyString: String
    fun saveGPPUSPrivacyString(value: String)

    fun saveKetchUniqueId(id: String)

    val IABGppHDRGppString: String
    fun saveIABGppHDRGppString(value: String)

    fun saveIABGppHdrVersion(value: String)

    fun saveIABGppHdrSections(value: String)
}
