/*
 * Checks the preference stores built over BasePreferencesStorage: their defaults, and that a
 * second store over the same storage reads what the first wrote. It also checks a one-way flag and
 * how null or empty strings read back. The stores are built directly on the application, with no
 * dependency injection.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.app.utils.isValidMagnumEnv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** On a plain app, so that the app's start stores no startup defaults meanwhile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceStoresTest {

    /**
     * Every store in a test shares this storage, so writes made through a store can also be
     * checked by their raw keys.
     */
    private val storage = BasePreferencesStorage(RuntimeEnvironment.getApplication())

    @Test
    fun `the API mode defaults to prod and only the three server modes are valid`() {
        // An API mode that was never set reads as "prod".
        val apiMode = ApiModePreferences(storage)
        assertEquals("prod", apiMode.getApiMode())
        apiMode.setApiMode("stage")
        apiMode.setFeatureDomain("http://feature/")
        // A second store over the same file reads what the first wrote.
        val reread = ApiModePreferences(BasePreferencesStorage(RuntimeEnvironment.getApplication()))
        assertEquals("stage", reread.getApiMode())
        assertEquals("http://feature/", reread.getFeatureDomain())
        // Even after the mode and the feature domain are set, the store reports that the build is
        // not configured.
        assertFalse(reread.isBuildConfigured())

        // The environment check accepts exactly these three lower-case names and rejects other
        // names, the empty string and upper-case spelling.
        assertTrue(listOf("prod", "stage", "qa").all { isValidMagnumEnv(it) })
        assertFalse(isValidMagnumEnv("feature") || isValidMagnumEnv("") || isValidMagnumEnv("PROD"))
    }

    @Test
    fun `the Ketch banner flag is one-way and shared with MainActivity's has-opened key`() {
        // The banner flag defaults to true; once it is cleared, setting it true again leaves it
        // false.
        val article = ArticlePreferences(storage)
        assertTrue(article.shouldDisplayKetchConsentBanner)
        article.shouldDisplayKetchConsentBanner = false
        article.shouldDisplayKetchConsentBanner = true
        assertFalse(article.shouldDisplayKetchConsentBanner)
        // After the flag is cleared, has_opened_main_activity reads true, the key the test name
        // ties to MainActivity.
        assertTrue(storage.getBoolean("has_opened_main_activity", false))
    }

    @Test
    fun `a null or empty Firebase property reads back as unset`() {
        val firebase = FirebaseUserPropertiesPreferences(storage)
        firebase.onboardingSolicitType = "push"
        firebase.hasSetOnboardingSolicit = true
        assertEquals("push", firebase.onboardingSolicitType)
        // Setting null reads back null but leaves hasSetOnboardingSolicit true. An empty string
        // also reads back null, so readers can't tell null from empty.
        firebase.onboardingSolicitType = null
        assertNull(firebase.onboardingSolicitType)
        assertTrue(firebase.hasSetOnboardingSolicit)
        firebase.firstContentType = ""
        assertNull(firebase.firstContentType)
    }
}
