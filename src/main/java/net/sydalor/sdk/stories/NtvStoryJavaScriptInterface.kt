/*
 * Page-side calls arrive on the WebView's JavaScript thread. Slide numbers go into the
 * process-wide NtvUtils.trackedSlides map under storyKey, while closing is handed to the UI
 * thread.
 */
package net.sydalor.sdk.stories

import android.app.Activity
import android.webkit.JavascriptInterface
import com.nativo.core.Log
import net.sydalor.sdk.utils.NtvUtils

/**
 * The bridge a story page reaches as `nativoSDK`: it records the story's last tracked slide, so
 * that a reopened story resumes its tracking there, and closes the story when the page asks.
 */
class NtvStoryJavaScriptInterface(private val activity: Activity, private val storyKey: Int?) {

    @JavascriptInterface
    fun setSlideNumberTracked(slideNumber: Int) {
        // A later call for the same key overwrites the earlier number; a HashMap accepts a null
        // key, so all stories without a key share one entry.
        NtvUtils.trackedSlides[storyKey] = slideNumber
        Log.log("slide $slideNumber tracked for story $storyKey")
    }

    @JavascriptInterface
    fun closeStory() {
        // Bridge calls run off the UI thread, and finishing must happen on it, so the call is
        // posted there.
        activity.runOnUiThread { activity.finish() }
    }
}
