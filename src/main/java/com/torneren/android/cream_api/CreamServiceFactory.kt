/*
 * Builds the service with Retrofit over the given OkHttp client, with Gson converting bodies. Each
 * call to build makes a new Retrofit instance and a new service proxy.
 */
package com.torneren.android.cream_api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the [CreamService] over the app's HTTP client.
 */
object CreamServiceFactory {

    /**
     * The service declares no endpoint yet, so no request is made and the base URL is only a
     * placeholder Retrofit requires.
     */
    private const val BASE_URL = "http://localhost/"

    fun build(okHttpClient: OkHttpClient): CreamService = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CreamService::class.java)
}
