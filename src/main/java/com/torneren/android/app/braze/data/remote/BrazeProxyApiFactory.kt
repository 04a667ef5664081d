/*
 * Turns an OkHttpClient and base URL into a BrazeProxyApi, parsing responses with the
 * AppGson.CUSTOM Gson instance.
 */
package com.torneren.android.app.braze.data.remote

import com.hearst.magnumapi.network.gson.AppGson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory to create [BrazeProxyApi] instances.
 */
class BrazeProxyApiFactory(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String
) {
    private fun getRetrofit(): Retrofit {
        // Retrofit throws if the base URL has a path that does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(AppGson.CUSTOM))
            .client(okHttpClient)
            .build()
    }

    /**
     * Each call builds a fresh Retrofit, so nothing is cached between calls.
     */
    fun build(): BrazeProxyApi {
        return getRetrofit().create(BrazeProxyApi::class.java)
    }
}
