/*
 * Serves the content API through Retrofit from one process-wide instance. setBaseUrl must run
 * before any request, because service() throws until a ContentService exists. Each request runs
 * inside executeSafely and yields an ApiResult, except getAppConfig, which maps a Failure to null
 * to fit the config fallback chain. Because one object backs several repository interfaces, a
 * base-URL change moves all of them together.
 */
package com.torneren.android.app.data.network

import com.hearst.magnumapi.network.ApiResult
import com.hearst.magnumapi.network.Failure
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.gson.AppGson
import com.hearst.magnumapi.network.model.config.AppConfig
import com.hearst.magnumapi.network.model.content.Content
import com.hearst.magnumapi.network.model.unit.FeedUnit
import com.torneren.android.app.application.appconfig.sources.AppConfigSource
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.feature_author_details.domain.AuthorRepository
import com.torneren.android.feature_closings.domain.ClosingsRepository
import com.torneren.android.feature_search.domain.SearchRepository
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Client of the content API: the app config, the feeds and content items by coid. One instance
 * serves the whole app; [setBaseUrl] re-points it when the API mode changes. It is also the
 * author, closings, search and widget repository the DI graph binds.
 */
class Api private constructor() : ContentRepository, AppConfigSource, AuthorRepository, ClosingsRepository,
    SearchRepository, WidgetRemoteDataSource {

    /**
     * The content API's endpoints, relative to the base URL of the current API mode.
     */
    internal interface ContentService {
        @GET("config")
        suspend fun getAppConfig(): AppConfig

        @GET("feed/{feedType}")
        suspend fun getFeed(@Path("feedType") feedType: String): List<FeedUnit?>

        @GET("content/{coid}")
        suspend fun getContent(@Path("coid") coid: Int): Content
    }

    /**
     * One OkHttpClient lives as long as the object and is reused by every service setBaseUrl
     * builds, so its connection pool survives a base-URL change.
     */
    private val okHttpClient = OkHttpClient()

    /**
     * Volatile, so a service built on one thread is seen by requests on other threads; it stays
     * null until setBaseUrl first runs.
     */
    @Volatile
    private var contentService: ContentService? = null

    /**
     * Builds the service for [baseUrl] (it must end in '/'); calls made afterwards go there.
     */
    fun setBaseUrl(baseUrl: String) {
        // The whole service is replaced rather than edited. A request already running keeps the
        // service it fetched from service() when it started.
        contentService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(AppGson.CUSTOM))
            .build()
            .create(ContentService::class.java)
    }

    /**
     * Every request goes through here, so calling before setBaseUrl throws IllegalStateException.
     */
    private fun service(): ContentService =
        contentService ?: throw IllegalStateException("No base URL set for the content API")

    /**
     * Units of an unknown type are read as null by AppGson and left out.
     */
    suspend fun getFeed(feedType: String): ApiResult<List<FeedUnit>> = executeSafely {
        // For example, a reply of [unitA, null, unitB] becomes the two-element list [unitA,
        // unitB].
        Success(service().getFeed(feedType).filterNotNull())
    }

    override suspend fun getContent(coid: Int): ApiResult<Content> = executeSafely {
        Success(service().getContent(coid))
    }

    /**
     * Null when the config can't be fetched, so the config repository falls back to its other
     * sources.
     */
    override suspend fun getAppConfig(): AppConfig? =
        when (val result = executeSafely { Success(service().getAppConfig()) }) {
            is Success -> result.data
            is Failure -> null
        }

    companion object {
        /**
         * Created eagerly when the companion loads; the private constructor makes this the only
         * instance.
         */
        private val instance = Api()

        fun getInstance(): Api = instance
    }
}
