/*
 * Creates the Retrofit client for the consent-status function; it shares the app's OkHttpClient
 * and parses replies with AppGson.
 */
package com.torneren.android.app.ccpa.data.remote

import com.hearst.magnumapi.network.gson.AppGson

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the [CCPACloudFunctionApi] over the shared OkHttpClient.
 */
class CCPAApiFactory(
    private val okHttpClient: OkHttpClient
) {
    /**
     * Builds a fresh Retrofit instance and service proxy on each call; nothing is cached here.
     */
    fun build(): CCPACloudFunctionApi = Retrofit.Builder()
        .baseUrl(UNUSED_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(AppGson.CUSTOM))
        .build()
        .create(CCPACloudFunctionApi::class.java)

    private companion object {
        /** Retrofit requires a base URL; every call passes the function's full URL instead. */
        const val UNUSED_BASE_URL = "http://localhost/"
    }
}
