/*
 * Pushes a single consent label to Comscore's publisher configuration. It reads the CCPA state
 * when called, so it has to be called again after the user's choice changes.
 */
package com.torneren.android.app.ads_analytics

import com.comscore.Analytics
import com.torneren.android.app.ccpa.CCPARepository

/**
 * Wraps the Comscore SDK: passes the user's CCPA choice to Comscore as its consent label.
 * With [isDefaultConsentDebug], consent is always reported as given.
 */
class ComscoreWrapper(
    private val ccpaRepository: CCPARepository,
    private val isDefaultConsentDebug: Boolean
) {
    fun updatePersistentLabels() {
        // With the debug flag off and the user opted out, this is false and "0" is sent; with the
        // flag on, "1" is sent whatever the repository says.
        val consentGiven = isDefaultConsentDebug || !ccpaRepository.hasUserOptedOutOfSale()
        Analytics.getPublisherConfiguration(PUBLISHER_ID)
            .setPersistentLabel(CONSENT_LABEL, if (consentGiven) CONSENT_GIVEN else CONSENT_REFUSED)
    }

    companion object {
        const val PUBLISHER_ID = "0000000"
        /** Comscore's user consent label: "1" consent given, "0" refused (opted out of sale). */
        const val CONSENT_LABEL = "cs_ucfr"
        const val CONSENT_GIVEN = "1"
        const val CONSENT_REFUSED = "0"
    }
}
