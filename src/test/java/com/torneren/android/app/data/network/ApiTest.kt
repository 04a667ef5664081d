/*
 * Runs the shared Api singleton against a MockWebServer whose /qa/ path serves as the base URL,
 * which is set again before each test. The tests cover how results are wrapped. A body becomes
 * Success, and an HTTP error becomes a Failure holding an ApiException around Retrofit's
 * HttpException. A cancelled caller receives nothing, and an unparseable config becomes null.
 */
package com.torneren.android.app.data.network

import com.hearst.magnumapi.network.ApiResult
import com.hearst.magnumapi.network.Failure
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.exception.ApiException
import com.hearst.magnumapi.network.model.content.Content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

import retrofit2.HttpException

class ApiTest {

    private val server = MockWebServer()
    private val api = Api.getInstance()

    @Before
    fun setUp() = api.setBaseUrl(server.url("/qa/").toString())

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `content comes by coid, an unknown coid is a Failure that getDataOrThrow rethrows`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"coid":42,"title":"T","meta":{"ad_cat":"news"}}"""))
        server.enqueue(MockResponse().setResponseCode(404))

        val content = (api.getContent(42) as Success).data
        assertEquals("news", content.meta?.ad_cat)
        // Content is fetched from content/{coid} under the base path.
        assertEquals("/qa/content/42", server.takeRequest().path)

        val missing = api.getContent(7)
        val error = (missing as Failure).error
        assertTrue(error is ApiException && error.cause is HttpException)
        // getDataOrThrow throws the same exception instance that the Failure holds.
        assertEquals(error, runCatching { missing.getDataOrThrow() }.exceptionOrNull())
    }

    @Test
    fun `a caller cancelled during a request stops instead of getting a Failure`() = runBlocking {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        var result: ApiResult<Content>? = null
        val caller = launch(Dispatchers.Default) { result = api.getContent(1) }
        // The server never answers, and waiting until it has the request makes the cancellation
        // land while the call is in flight.
        server.takeRequest()
        caller.cancelAndJoin()
        // Cancellation ends the coroutine before result is assigned, rather than storing a
        // Failure.
        assertNull(result)
    }

    @Test
    fun `an unreadable config gives null, so other config sources are used`() = runBlocking {
        server.enqueue(MockResponse().setBody("not json"))
        assertNull(api.getAppConfig())
        assertEquals("/qa/config", server.takeRequest().path)
    }
}
