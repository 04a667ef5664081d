/*
 * Adapts ComscoreWrapper to the domain's ComscoreConsent interface; updatePersistentLabels just
 * forwards the call.
 */
package com.torneren.android.app.consent.adapters

import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.domain.ComscoreConsent

class ComscoreConsentImpl(
    private val comscoreWrapper: ComscoreWrapper
) : ComscoreConsent {
    override fun updatePersistentLabels() {
        comscoreWrapper.updatePersistentLabels()
    }
}
