/*
 * Checks that SetApiMode stores the chosen mode and re-points both the shared content Api
 * singleton and the DewyApi object. Koin is started with just the Android context before each test
 * and stopped after it. Feature mode is verified by sending a real content request through Api to
 * a MockWebServer that is stored as the feature domain.
 */
package com.torneren.android.app.domain

import android.content.Context

import com.hearst.magnumapi.network.dewy.DewyApi
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.utils.preferences.ApiModePreferences
import com.torneren.android.app.utils.preferences.BasePreferencesStorage

import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SetApiModeTest {

    private val server = MockWebServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val apiModeStore = ApiModePreferences(BasePreferencesStorage(context))
    private val setApiMode = SetApiMode(apiModeStore = apiModeStore, contentApi = Api.getInstance(), weatherApi = DewyApi)

    @Before
    fun setUp() {
        startKoin { androidContext(context) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `a new mode is stored and re-points the weather and content APIs`() = runBlocking {
        setApiMode.execute("qa")
        assertEquals("qa", apiModeStore.getApiMode())
        // The weather API takes the same mode string.
        assertEquals("qa", DewyApi.apiMode)

        // Feature mode goes to the typed domain, given with or without its trailing slash.
        apiModeStore.setFeatureDomain(server.url("/feature-x").toString())
        // The feature domain is stored before switching, so the switch to feature mode picks it up
        // as the content base.
        setApiMode.execute("feature")
        server.enqueue(MockResponse().setBody("""{"coid":1}"""))
        Api.getInstance().getContent(1)
        // The request path begins with the feature domain's path, which shows that content
        // requests now go there.
        assertEquals("/feature-x/content/1", server.takeRequest().path)
        assertEquals("feature", DewyApi.apiMode)
    }
}
