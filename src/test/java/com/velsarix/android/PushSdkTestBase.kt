/*
 * Runs each push SDK test against a fresh MockWebServer standing in for the platform, and
 * configure points the SDK at it. The server's dispatcher fills the events queue from POST bodies
 * and answers every other request from the configs queue, falling back to DEFAULT_CONFIG.
 * serveConfigs must therefore be called before configure for its first body to reach the initial
 * load. Tests read events in arrival order with the blocking nextEvent and check log lines with
 * logged, and PushSDK is reset before and after every test.
 */
package com.velsarix.android

import android.app.Application
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The push platform as a MockWebServer: config GETs are answered from [configs] in order (then
 * [DEFAULT_CONFIG]); posted events land in [events].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
abstract class PushSdkTestBase {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * A blocking queue, so nextEvent can wait for posts that arrive on the server's threads.
     */
    private val events = LinkedBlockingQueue<JsonObject>()
    /**
     * Polled by the dispatcher on the server's threads, hence a concurrent queue.
     */
    private val configs = ConcurrentLinkedQueue<String>()

    @Before
    fun startPlatform() {
        // The app's own start may have configured the SDK already in this process
        PushSDK.reset()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every POST body is parsed as a JSON object, and parsing throws on a body that is
                // not one; the post is answered with 201.
                if (request.method == "POST") {
                    events.add(Json.parseToJsonElement(request.body.readUtf8()).jsonObject)
                    return MockResponse().setResponseCode(201)
                }
                // Any other request takes the next queued config, or the default once the queue is
                // empty.
                return MockResponse().setBody(configs.poll() ?: DEFAULT_CONFIG)
            }
        }
        server.start()
    }

    @After
    fun stopPlatform() {
        PushSDK.reset()
        server.shutdown()
    }

    /** The configs of the next GETs, the SDK's initial load first. */
    protected fun serveConfigs(vararg bodies: String) = configs.addAll(bodies)

    protected fun setSubscribed(subscribed: Boolean) {
        // Unsubscribed is written as null rather than as another status name.
        val status = if (subscribed) PNSubscriberStatus.SUBSCRIBED.name else null
        PNSettingsManager.getInstance(app).preferences[PNSettingsKey.SUBSCRIBER_STATUS.key] = status
    }

    protected fun configure(subscribed: Boolean = true): PushSDK {
        // The subscription state is written before configure so that the SDK starts with it, and
        // the !! fails the test if configure left no instance.
        setSubscribed(subscribed)
        PushSDK.configure(app, apiBaseUrl = server.url("/").toString())
        return PushSDK.instanceOrNull!!
    }

    /**
     * Waits up to five seconds for each event, and a timeout fails with an AssertionError instead
     * of returning null.
     */
    protected fun nextEvent(): JsonObject = events.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no event reached the platform")

    /**
     * getValue throws when the key is missing, so an event without an action or data fails the
     * test.
     */
    protected fun JsonObject.action(): String = getValue("action").jsonPrimitive.content

    protected fun JsonObject.data(): JsonObject = getValue("data").jsonObject

    /**
     * True if any log line under the SDK's tag contains the message as a substring.
     */
    protected fun logged(message: String): Boolean = ShadowLog.getLogsForTag(SdkLogTag.tag).any { message in it.msg }

    companion object {
        /**
         * Turns on the e-commerce flag and app messages and sets the item type to "product", the
         * config that the tests treat as accepted.
         */
        const val DEFAULT_CONFIG =
            """{"flags":["FEAT_DOMAIN_INTEGRATIONS_ECOMM"],"app_messages_enabled":true,"ecomm_config":{"item_type":"product"}}"""
    }
}
