/*
 * Runs FeedViewModel against a MockWebServer and polls its state until it leaves Loading.
 * Responses are queued before the view model is built, because it starts loading without any
 * explicit call, and each response answers one request in order.
 */
package com.torneren.android.app.feed

import android.os.Looper
import com.hearst.magnumapi.network.model.unit.WebviewUnit
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.utils.AndroidDispatchers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The main feed's states: units from the content API, error, timeout and pull to refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedViewModelTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Points the shared Api singleton at this test's server.
        Api.getInstance().setBaseUrl(server.url("/").toString())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls up to 100 times with 50 ms sleeps; a null state fails through the non-null assertion.
     */
    private fun FeedViewModel.awaitSettled(): FeedViewModel.FeedState {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = feedState.value
            if (state !is FeedViewModel.FeedState.Loading) return state!!
            Thread.sleep(50)
        }
        throw AssertionError("feed never settled")
    }

    @Test
    fun loadsUnitsAndRefreshes() {
        // The unknown "other" type is dropped, which leaves only the webview unit.
        server.enqueue(MockResponse().setBody("""[{"type":"webview","url":"http://a/"},{"type":"other"}]"""))
        server.enqueue(MockResponse().setBody("""[{"type":"webview","url":"http://b/"}]"""))
        val viewModel = FeedViewModel(dispatchers = AndroidDispatchers, feedType = "main", api = Api.getInstance())

        val loaded = viewModel.awaitSettled() as FeedViewModel.FeedState.Loaded
        assertEquals(listOf(WebviewUnit("http://a/")), loaded.feedRenderData.units)
        // The request path is built from feedType.
        assertEquals("/feed/main", server.takeRequest().path)

        viewModel.onRefreshTriggered()
        // A refresh sets Loading with isRefresh true before the new answer arrives.
        assertEquals(FeedViewModel.FeedState.Loading(isRefresh = true), viewModel.feedState.value)
        val refreshed = viewModel.awaitSettled() as FeedViewModel.FeedState.Loaded
        assertEquals(listOf(WebviewUnit("http://b/")), refreshed.feedRenderData.units)
    }

    @Test
    fun serverErrorGivesErrorAndSlowAnswerGivesTimeout() {
        server.enqueue(MockResponse().setResponseCode(500))
        val failing = FeedViewModel(dispatchers = AndroidDispatchers, feedType = "main", api = Api.getInstance())
        assertTrue(failing.awaitSettled() is FeedViewModel.FeedState.Error)

        // A 2 s body delay against a 200 ms timeout gives Timeout rather than Error.
        server.enqueue(MockResponse().setBody("[]").setBodyDelay(2, TimeUnit.SECONDS))
        val slow = FeedViewModel(dispatchers = AndroidDispatchers, feedType = "main", api = Api.getInstance(), timeoutMillis = 200)
        assertEquals(FeedViewModel.FeedState.Timeout, slow.awaitSettled())
    }
}
