/*
 * Retrofit interface for the single consent-status GET request.
 */
package com.torneren.android.app.ccpa.data.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The CCPA consent-status cloud function. Its full URL comes from the app config on each call.
 */
interface CCPACloudFunctionApi {
    @GET
    suspend fun getCcpaData(
        @Url url: String,
        @Query("braze_device_id") brazeDeviceId: String
    ): Response<CCPACloudFunctionResponse>
}
