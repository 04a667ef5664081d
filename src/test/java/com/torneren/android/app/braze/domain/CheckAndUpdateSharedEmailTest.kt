/*
 * Checks that CheckAndUpdateSharedEmail asks the Braze proxy of the current API mode whether the
 * device's Braze user has an email, and passes the answer to Firebase as the shared_email user
 * property. The Firebase manager and the mode store are JDK dynamic proxies. The first records
 * only setSharedEmail calls, and the second always reports the stage mode. An OkHttp interceptor
 * rewrites each request's host and port so that the request reaches a MockWebServer. Three queued
 * responses, used in order by three execute calls, cover a true answer, a false answer and a
 * server error.
 */
package com.torneren.android.app.braze.domain

import com.braze.Braze
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesManager
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.push.FirebaseUserPropertiesCoordinatorImpl
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.FirebaseUserPropertiesPreferences
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CheckAndUpdateSharedEmailTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the mode's Braze proxy sets shared_email to y or n, and n when it fails`() = runBlocking {
        val sharedEmail = mutableListOf<String>()
        // Records the argument of each setSharedEmail call in call order and answers every other
        // method with null.
        val firebase = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(FirebaseUserPropertiesManager::class.java)
        ) { _, method, args -> if (method.name == "setSharedEmail") sharedEmail += args[0] as String; null }
        // Only getApiMode is answered, and it returns stage, which is why the expected request
        // path below contains /braze/stage/.
        val apiMode = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiModeStore::class.java)) { _, method, _ ->
            if (method.name == "getApiMode") "stage" else null
        } as ApiModeStore
        // The mode's proxy URL is a resource naming the stand-in's host: requests go to the mock server instead.
        val toMockServer = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().host(server.hostName).port(server.port).build()
            // Only the host and port change, so the path and query built by the use case reach the
            // server as they were.
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        val braze = Braze.getInstance(context)
        val check = CheckAndUpdateSharedEmail(
            apiModeStore = apiMode,
            okHttpClient = toMockServer,
            firebaseUserPropertiesCoordinator = FirebaseUserPropertiesCoordinatorImpl(
                preferences = FirebaseUserPropertiesPreferences(BasePreferencesStorage(context)),
                firebaseManager = firebase as FirebaseUserPropertiesManager
            ),
            context = context,
            braze = braze
        )
        // MockWebServer serves queued responses in request order: the first execute gets true, the
        // second gets false and the third gets a 500.
        server.enqueue(MockResponse().setBody("""{"has_email":true}"""))
        server.enqueue(MockResponse().setBody("""{"has_email":false}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        repeat(3) { check.execute() }

        // Only the first request is taken, and its path carries the mode, the Braze device id and
        // the station query.
        assertEquals("/braze/stage/v1/users/${braze.deviceId}?station=wxyz", server.takeRequest().path)
        // A failed call writes n just as a false answer does, so three calls give y, n, n.
        assertEquals(listOf("y", "n", "n"), sharedEmail)
    }
}
