/*
 * Runs safeApiCall against a MockWebServer behind a real Retrofit client and checks its three
 * outcomes. A successful body becomes Either.Right. A non-2xx response becomes Either.Left holding
 * an HttpException with the status. An exception thrown inside the block is caught into
 * Either.Left instead of propagating.
 */
package com.torneren.android.api_utils

import com.hearst.android.hub.Either

import java.io.IOException

import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class SafeApiCallTest {

    data class Body(val has_email: Boolean? = null)

    interface TestApi {
        @GET("check")
        suspend fun check(): Response<Body>
    }

    private val server = MockWebServer()
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(TestApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a 2xx body comes back as Right`() = runBlocking {
        // MockResponse defaults to status 200, so this body counts as a 2xx.
        server.enqueue(MockResponse().setBody("""{"has_email":true}"""))
        assertEquals(Either.Right(Body(has_email = true)), safeApiCall { api.check() })
    }

    @Test
    fun `an HTTP error comes back as Left HttpException`() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(404))
        val result = safeApiCall { api.check() } as Either.Left
        // The 404 comes back unthrown, and its status is read from the wrapped exception.
        assertEquals(404, (result.left as HttpException).code())
    }

    @Test
    fun `an exception from the call comes back as Left, not thrown`() = runBlocking {
        // The explicit type argument is needed because a block that only throws gives no body type
        // to infer.
        val result = safeApiCall<Body> { throw IOException("offline") }
        assertTrue((result as Either.Left).left is IOException)
    }
}
