package com.torneren.android.app.videoplayer

import android.content.Context
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils

/**
 * Fetches the Amazon bidding parameters of a video pre-roll, honouring the user's CCPA choice.
 */
class AmazonPrerollParamsFetcher(
    private val context: Context,
    private val ccpaRepo: CCPARepository,
    private val consentUtils: ConsentUtils
)
