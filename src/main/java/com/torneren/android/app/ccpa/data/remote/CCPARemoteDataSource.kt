/*
 * Fetches consent-status data for a device from a cloud-function URL, wrapped by safeApiCall into
 * an Either that holds either a Throwable or the data.
 */
package com.torneren.android.app.ccpa.data.remote

import com.hearst.android.hub.Either
import com.hearst.android.hub.map
import com.torneren.android.api_utils.safeApiCall

class CCPARemoteDataSource(
    private val ccpaApi: CCPACloudFunctionApi
) {

    suspend fun getCcpaData(
        consentStatusFunctionUrl: String,
        brazeDeviceId: String,
    ): Either<Throwable, CCPACloudFunctionData> = safeApiCall {
        ccpaApi.getCcpaData(consentStatusFunctionUrl, brazeDeviceId)
    }.map { it.data }
}
