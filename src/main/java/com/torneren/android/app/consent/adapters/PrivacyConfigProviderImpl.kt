/*
 * Forwards CCPA and GPP consent strings unchanged to the injected POWConfiguration, adapting it to
 * the domain's PrivacyConfigProvider interface.
 */
package com.torneren.android.app.consent.adapters

import com.torneren.android.app.domain.PrivacyConfigProvider
import com.pubmatic.openwrap.POWConfiguration

class PrivacyConfigProviderImpl(private val powConfiguration: POWConfiguration) : PrivacyConfigProvider {
    override fun setCCPAString(ccpaString: String) {
        powConfiguration.setCCPAString(ccpaString)
    }

    override fun setGPPString(gppString: String) {
        powConfiguration.setGPPString(gppString)
    }
}
