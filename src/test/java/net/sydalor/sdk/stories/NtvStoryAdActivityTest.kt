/*
 * Robolectric tests of NtvStoryAdActivity, which loads the ntvStoryData page into its WebView.
 * Before loading, it replaces the quoted @setSlideNumberTracked marker with the slide that
 * NtvUtils.trackedSlides holds for the ntvStoryKey extra, or with -1 when there is none. The
 * page's nativoSDK bridge writes slides back into that shared map and can close the activity, so
 * clear() empties the map after every test.
 */
package net.sydalor.sdk.stories

import android.content.Intent
import android.webkit.WebView
import net.sydalor.sdk.R
import net.sydalor.sdk.utils.NtvUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NtvStoryAdActivityTest {

    private val page = "<script>var slide = \"@setSlideNumberTracked\";</script>"

    @After
    fun clear() = NtvUtils.trackedSlides.clear()

    /**
     * setup() takes the activity through create, start and resume, so the page is already loaded
     * when this returns.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(
        NtvStoryAdActivity::class.java,
        intent.setClass(RuntimeEnvironment.getApplication(), NtvStoryAdActivity::class.java)
    ).setup().get()

    private fun loadedPage(activity: NtvStoryAdActivity) =
        shadowOf(activity.findViewById<WebView>(R.id.default_stories_webView)).lastLoadDataWithBaseURL.data

    @Test
    fun injectsTheTrackedSlideAndTheBridgeRecordsTheNextOne() {
        NtvUtils.trackedSlides[7] = 3
        val activity = open(Intent().putExtra("ntvStoryData", page).putExtra("ntvStoryKey", 7))
        // The marker is replaced together with its quotes, leaving a JavaScript number.
        assertEquals("<script>var slide = 3;</script>", loadedPage(activity))

        val bridge = shadowOf(activity.findViewById<WebView>(R.id.default_stories_webView))
            .getJavascriptInterface("nativoSDK") as NtvStoryJavaScriptInterface
        bridge.setSlideNumberTracked(4)
        assertEquals(4, NtvUtils.trackedSlides[7])
        bridge.closeStory()
        // The looper is idled so anything closeStory posted to the main thread has run before the
        // check.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun untrackedStoryGetsMinusOne() {
        val activity = open(Intent().putExtra("ntvStoryData", page))
        assertEquals("<script>var slide = -1;</script>", loadedPage(activity))
    }

    @Test(expected = NullPointerException::class)
    fun storyWithoutDataFails() {
        open(Intent())
    }
}
