/*
 * Builds one Retrofit instance over the given client and base URL, with Gson conversion, and
 * creates every endpoint proxy from it.
 */
package com.torneren.android.app.deeplink.translation.data

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit proxies over [client], relative to [baseUrl].
 */
class DeeplinkServiceImpl(
    private val client: OkHttpClient,
    private val baseUrl: String
) : DeeplinkService {

    /**
     * Lazy, so a base URL that Retrofit rejects only throws at the first createService call; all
     * proxies share this one instance.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    override fun <T> createService(service: Class<T>): T = retrofit.create(service)

    companion object {
        /** A client of its own, apart from the app's shared one. */
        fun createDefaultClient(): OkHttpClient = OkHttpClient()
    }
}
