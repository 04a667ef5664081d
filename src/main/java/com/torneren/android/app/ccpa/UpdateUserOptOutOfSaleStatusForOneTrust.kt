/*
 * Binds one Braze device id at construction, so callers such as CCPAConsentUpdaterImpl can start
 * the refresh with no arguments.
 */
package com.torneren.android.app.ccpa

/**
 * Legacy OneTrust path: refreshes the opt-out status from the cloud function, keyed by the Braze
 * device id.
 */
class UpdateUserOptOutOfSaleStatusForOneTrust(
    private val brazeDeviceId: String,
    private val ccpaRepo: CCPARepository
) {
    suspend fun execute() {
        ccpaRepo.updateUserOptOutOfSaleStatus(brazeDeviceId)
    }
}
