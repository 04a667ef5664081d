/*
 * Contract implemented by CCPARepositoryImpl. There every value lives in a local data source, and
 * only the opt-out refresh goes to the network.
 */
package com.torneren.android.app.ccpa

/**
 * The user's CCPA/GPP consent state: the opt-out-of-sale flag, the US privacy and IAB GPP strings
 * and the Ketch identity, kept on the device and refreshed from the CCPA cloud function.
 */
interface CCPARepository {
    fun hasUserOptedOutOfSale(): Boolean
    /**
     * Takes the raw stored flag; CCPARepositoryImpl reads 1 as opted out and 0 as opted in.
     */
    fun saveUserHasOptOutSale(optOut: Int)

    fun getCCPAUSPrivacyString(): String
    fun saveCCPAUSPrivacyString(value: String?)

    fun getIABGppHDRGppString(): String
    fun saveIABGppHDRGppString(value: String?)
    fun saveIABGppHdrVersion(value: String?)
    fun saveIABGppHdrSections(value: String?)
    fun saveIABGppSID(value: String?)
    fun saveIABGppUsNatGppSID(value: String?)

    fun getOrCreateKetchUniqueId(): String

    /**
     * Legacy OneTrust path: asks the cloud function for the opt-out status of [brazeDeviceId] and
     * stores it.
     */
    suspend fun updateUserOptOutOfSaleStatus(brazeDeviceId: String)
}
