package com.torneren.android.app.ccpa.data.remote

/**
 * Consent status the cloud function returns for a device.
 */
data class CCPACloudFunctionData(
    val opted_out_of_sale: Boolean? = null
)

/**
 * The cloud function's reply, which wraps the status in "data".
 */
data class CCPACloudFunctionResponse(
    val data: CCPACloudFunctionData
)
