/*
 * Implements the consent repository on a local and a remote data source. Getters and setters pass
 * straight through to local storage, and the Ketch id is created on first request. The opt-out
 * refresh reads the function URL from the station's CCPA settings, calls the remote source and
 * writes the answer back locally.
 */
package com.torneren.android.app.ccpa

import com.hearst.android.hub.Either
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource
import com.torneren.android.app.ccpa.data.remote.CCPARemoteDataSource

import java.util.UUID

import timber.log.Timber

/**
 * Holds no state of its own; everything it reports comes from localDataSource at call time.
 */
class CCPARepositoryImpl(
    private val ccpaSettingsForStation: GetCCPASettingsForStation,
    private val remoteDataSource: CCPARemoteDataSource,
    private val localDataSource: CCPALocalDataSource,
) : CCPARepository {

    /**
     * True only when the stored value is exactly OPTED_OUT; any other value counts as not opted
     * out.
     */
    override fun hasUserOptedOutOfSale(): Boolean = localDataSource.getUserOptOutSale() == OPTED_OUT

    override fun saveUserHasOptOutSale(optOut: Int) = localDataSource.saveUserHasOptOutSale(optOut)

    override fun getCCPAUSPrivacyString(): String = localDataSource.getCCPAUSPrivacyString()

    override fun saveCCPAUSPrivacyString(value: String?) = localDataSource.saveCCPAUSPrivacyString(value)

    override fun getIABGppHDRGppString(): String = localDataSource.getIABGppHDRGppString()

    override fun saveIABGppHDRGppString(value: String?) = localDataSource.saveIABGppHDRGppString(value)

    override fun saveIABGppHdrVersion(value: String?) = localDataSource.saveIABGppHdrVersion(value)

    override fun saveIABGppHdrSections(value: String?) = localDataSource.saveIABGppHdrSections(value)

    override fun saveIABGppSID(value: String?) = localDataSource.saveIABGppSID(value)

    override fun saveIABGppUsNatGppSID(value: String?) = localDataSource.saveIABGppUsNatGppSID(value)

    /**
     * The id is made once and kept, so Ketch sees the same identity on every start.
     */
    override fun getOrCreateKetchUniqueId(): String =
        localDataSource.getKetchUniqueId()?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().also { localDataSource.saveKetchUniqueId(it) }

    /**
     * Without a function URL in the app config, or when the call fails, the stored status stays.
     */
    override suspend fun updateUserOptOutOfSaleStatus(brazeDeviceId: String) {
        // Null settings, meaning no config is loaded yet, and a null URL both end at the blank
        // check below.
        val functionUrl = ccpaSettingsForStation.execute()?.consent_status_function_url
        if (functionUrl.isNullOrBlank()) {
            Timber.tag(LOG_TAG)
            Timber.d("No CCPA consent status function configured")
            return
        }
        when (val response = remoteDataSource.getCcpaData(functionUrl, brazeDeviceId)) {
            is Either.Right -> {
                // A missing opted_out_of_sale is read as false, so a reply without the field
                // stores OPTED_IN.
                val optedOut = response.right.opted_out_of_sale == true
                localDataSource.saveUserHasOptOutSale(if (optedOut) OPTED_OUT else OPTED_IN)
            }
            is Either.Left -> {
                Timber.tag(LOG_TAG)
                Timber.w(response.left, "CCPA consent status request failed")
            }
        }
    }

    /**
     * The stored encoding of the opt-out flag. Callers of saveUserHasOptOutSale must use these
     * same 1 and 0 values, or hasUserOptedOutOfSale will misread them.
     */
    private companion object {
        const val OPTED_OUT = 1
        const val OPTED_IN = 0
    }
}
