/*
 * Adapts the OneTrust opt-out refresh to the domain's CCPAConsentUpdater interface, so domain code
 * depends only on that interface.
 */
package com.torneren.android.app.consent.adapters

import com.torneren.android.app.ccpa.UpdateUserOptOutOfSaleStatusForOneTrust
import com.torneren.android.app.domain.CCPAConsentUpdater

class CCPAConsentUpdaterImpl(
    private val updateUserOptOutOf: UpdateUserOptOutOfSaleStatusForOneTrust
) : CCPAConsentUpdater {
    override suspend fun execute() {
        updateUserOptOutOf.execute()
    }
}
