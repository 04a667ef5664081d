/*
 * Drives FirebaseUserPropertiesCoordinatorImpl with real preferences and a manager that records
 * every solicit type sent to Firebase. In-app messages are built as HTML, with meta tags in the
 * head that carry the welcome-gate flag and the solicit type. One test checks that startup sends a
 * default and that the first welcome-gate dismissal replaces it only once. The other checks that a
 * null message or a blank solicit type changes nothing.
 */
package com.torneren.android.app.push

import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesManager
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.FirebaseUserPropertiesPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirebaseUserPropertiesCoordinatorImplTest {

    /** Records the solicit types sent to Firebase. */
    private class RecordingFirebaseManager : FirebaseUserPropertiesManager {
        /**
         * Kept in call order, so the sequence of sends can be compared.
         */
        val solicitTypes = mutableListOf<String>()
        override fun setOnboardingSolicitType(type: String) {
            solicitTypes += type
        }
        override fun setFirstContentType(contentType: String) = Unit
        override fun setSharedEmail(hasEmail: String) = Unit
        override fun setEnabledPush(isEnabled: String) = Unit
        override fun setEnabledLoc(isEnabled: String) = Unit
    }

    private val preferences = FirebaseUserPropertiesPreferences(BasePreferencesStorage(RuntimeEnvironment.getApplication()))
    private val firebase = RecordingFirebaseManager()
    private val coordinator = FirebaseUserPropertiesCoordinatorImpl(preferences = preferences, firebaseManager = firebase)

    /**
     * For example, iam("a" to "b") gives <html><head><meta name="a"
     * content="b"></head><body>Welcome</body></html>.
     */
    private fun iam(vararg metaTags: Pair<String, String>) = metaTags.joinToString(
        separator = "",
        prefix = "<html><head>",
        postfix = "</head><body>Welcome</body></html>"
    ) { (name, content) -> "<meta name=\"$name\" content=\"$content\">" }

    @Test
    fun welcomeGateDismissalReplacesTheStartupDefaultOnlyOnce() = runBlocking {
        // Startup sends the default value "none".
        coordinator.initializeAtStartup()
        coordinator.handleInAppMessageDismissed(iam("htv-welcome-gate" to "true", "htv-solicit-type" to "push"))
        // A later message's solicit type does not overwrite the first real one.
        coordinator.handleInAppMessageDismissed(iam("htv-solicit-type" to "location"))

        assertTrue(preferences.hasShownWelcomeGate)
        assertEquals("push", preferences.onboardingSolicitType)
        // The value "location" never reaches Firebase.
        assertEquals(listOf("none", "push"), firebase.solicitTypes)
    }

    @Test
    fun messageWithoutTextChangesNothing() = runBlocking {
        coordinator.handleInAppMessageDismissed(null)
        // A blank solicit type counts as no value.
        coordinator.handleInAppMessageDismissed(iam("htv-solicit-type" to " "))

        assertFalse(preferences.hasShownWelcomeGate)
        assertFalse(preferences.hasSetOnboardingSolicit)
        assertTrue(firebase.solicitTypes.isEmpty())
    }
}
