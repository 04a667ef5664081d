/*
 * The two strings are set separately, each by its own call.
 */
package com.torneren.android.app.domain

/**
 * Hands the CCPA and GPP consent strings to the ad wrapper.
 */
interface PrivacyConfigProvider {
    fun setCCPAString(ccpaString: String)
    fun setGPPString(gppString: String)
}
