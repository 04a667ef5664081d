/*
 * Opens the debug info screen and checks that it shows the Firebase installation id, the Braze
 * device id and a placeholder for the Braze push id. Firebase is set up by hand first, and the
 * test polls the main looper until the Firebase id arrives.
 */
package com.torneren.android.app.feature_settings.ui.debug

import android.widget.TextView
import com.braze.Braze
import com.google.firebase.FirebaseApp
import com.torneren.android.app.feature_settings.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DebugInfoActivityTest {

    @Test
    fun showsTheBrazeAndFirebaseIds() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not run FirebaseInitProvider; this returns the app if it already exists.
        FirebaseApp.initializeApp(app)

        val activity = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        // The Firebase id arrives through a coroutine that returns to the main thread.
        val firebaseText = activity.findViewById<TextView>(R.id.firebaseInstanceIdText)
        // Up to 100 rounds of 20 ms, about two seconds in all; once the text appears, the
        // remaining rounds do nothing.
        repeat(100) {
            if (firebaseText.text.isEmpty()) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
            }
        }

        // Firebase installation ids are 22 characters of URL-safe base64 starting with c, d, e or f.
        assertTrue(firebaseText.text.toString(), firebaseText.text.matches(Regex("[cdef][\\w-]{21}")))
        // The screen must show the same device id that the Braze SDK reports for this app.
        assertEquals(Braze.getInstance(app).deviceId, activity.findViewById<TextView>(R.id.brazeDeviceIdText).text.toString())
        // No push registration in a test, so the placeholder is shown.
        assertEquals(
            activity.getString(R.string.debug_info_not_available),
            activity.findViewById<TextView>(R.id.brazeNotificationIdText).text.toString()
        )
    }
}
