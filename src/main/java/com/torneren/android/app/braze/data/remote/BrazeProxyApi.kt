package com.torneren.android.app.braze.data.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API interface for the Braze proxy service.
 * This API checks if a user has shared their email address.
 */
interface BrazeProxyApi {
    /**
     * The path is relative, so it resolves against the factory's base URL, and Retrofit requires
     * that base URL to end in '/'.
     */
    @GET("v1/users/{id}")
    suspend fun checkIfEmailExists(
        @Path("id") userId: String,
        @Query("station") station: String
    ): Response<EmailCheckBody>
}
