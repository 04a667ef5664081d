/*
 * Decides which analytics user properties reach the Firebase manager, and records in preferences
 * what was sent so that one-time values are written only once. At startup the onboarding solicit
 * type is seeded with the SOLICIT_TYPE_NONE placeholder. A dismissed in-app message whose parsed
 * HTML carries a solicit type can then replace that placeholder once. A welcome-gate flag in the
 * message is what allows first-content tracking to happen at all. Every trackFirstContent method
 * goes through one private setter, which writes the first content type at most once. The
 * permission and shared-email updates forward yes/no values on every call and keep no state.
 * Exceptions from the manager and preferences are caught and logged, not passed to callers.
 */
package com.torneren.android.app.push

import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertyConstants
import com.torneren.android.app.utils.ContentMetaUtils
import com.torneren.android.app.utils.IamMetaTagParser
import com.torneren.android.app.utils.preferences.FirebaseUserPropertiesPreferences
import timber.log.Timber

/**
 * Implementation of FirebaseUserPropertiesCoordinator
 *
 * Manages when and what user properties get sent to Firebase Analytics
 */
class FirebaseUserPropertiesCoordinatorImpl(
    private val preferences: FirebaseUserPropertiesPreferences,
    private val firebaseManager: FirebaseUserPropertiesManager
) : FirebaseUserPropertiesCoordinator {

    /**
     * Seeds the placeholder only when no solicit has been recorded and no value is stored, so a
     * later startup never overwrites a real value.
     */
    override suspend fun initializeAtStartup() {
        try {
            // Only set default if we haven't set it before AND current value is null
            if (!preferences.hasSetOnboardingSolicit && preferences.onboardingSolicitType == null) {
                Timber.tag(LOG_TAG)
                Timber.d("Setting default onboarding_solicit_type = none")
                // The manager is called before preferences are written. If it throws, the flag
                // stays false and the next startup tries again.
                firebaseManager.setOnboardingSolicitType(FirebaseUserPropertyConstants.SOLICIT_TYPE_NONE)
                preferences.onboardingSolicitType = FirebaseUserPropertyConstants.SOLICIT_TYPE_NONE
                preferences.hasSetOnboardingSolicit = true
            } else {
                Timber.tag(LOG_TAG)
                Timber.d("onboarding_solicit_type already set, skipping default")
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "Error in initializeAtStartup")
        }
    }

    /**
     * Called on a background coroutine by the in-app message listener with the message body, which
     * may be null. A null parse result ends processing, and nothing is stored.
     */
    override suspend fun handleInAppMessageDismissed(html: String?) {
        try {
            Timber.tag(LOG_TAG)
            Timber.d("Processing IAM")

            val iamData = IamMetaTagParser.parse(html)

            if (iamData == null) {
                Timber.tag(LOG_TAG)
                Timber.w("Failed to parse IAM HTML")
                return
            }

            Timber.tag(LOG_TAG)
            Timber.d("Parsed IAM - welcomeGate=${iamData.isWelcomeGate}, solicitType=${iamData.solicitType}")

            // Handle welcome gate
            if (iamData.isWelcomeGate) {
                Timber.tag(LOG_TAG)
                Timber.d("Welcome gate detected")
                // This flag is only ever set to true in this class. It is the gate that
                // setFirstContentType checks, so content viewed before any welcome gate is dropped
                // rather than queued.
                preferences.hasShownWelcomeGate = true
            }

            // A message with no solicit type leaves the stored solicit state untouched.
            iamData.solicitType?.let { solicitType ->
                handleFirstSolicit(solicitType)
            } ?: run {
                Timber.tag(LOG_TAG)
                Timber.d("No solicit type found in IAM")
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "Error handling IAM")
        }
    }

    private fun handleFirstSolicit(solicitType: String) {
        Timber.tag(LOG_TAG)
        Timber.d("Handling first solicit: $solicitType")

        // Only set if we haven't set before OR if current value is "none"
        val currentValue = preferences.onboardingSolicitType

        // Example: after startup seeding, preferences hold (true, "none"). A first message with
        // solicit "x" replaces the placeholder. A second message with "y" sees (true, "x") and is
        // skipped. A message that repeats "x" is also skipped. If startup seeding never ran, the
        // flag is false and the first solicit is written whatever value is stored.
        if (!preferences.hasSetOnboardingSolicit || currentValue == FirebaseUserPropertyConstants.SOLICIT_TYPE_NONE) {
            firebaseManager.setOnboardingSolicitType(solicitType)
            preferences.onboardingSolicitType = solicitType
            preferences.hasSetOnboardingSolicit = true
            Timber.tag(LOG_TAG)
            Timber.d("Set onboarding_solicit_type = $solicitType")
        } else {
            Timber.tag(LOG_TAG)
            Timber.d("onboarding_solicit_type already set to real value ($currentValue), skipping")
        }
    }

    /**
     * Both values are computed outside the try and both are sent on every call, with no comparison
     * to earlier values. If the push setter throws, the location setter is not reached.
     */
    override fun updatePermissionProperties(hasPush: Boolean, hasLoc: Boolean) {
        val pushValue = if (hasPush) FirebaseUserPropertyConstants.VALUE_YES else FirebaseUserPropertyConstants.VALUE_NO
        val locValue = if (hasLoc) FirebaseUserPropertyConstants.VALUE_YES else FirebaseUserPropertyConstants.VALUE_NO

        try {
            Timber.tag(LOG_TAG)
            Timber.d("Updating permission properties - push=$pushValue, loc=$locValue")

            firebaseManager.setEnabledPush(pushValue)
            firebaseManager.setEnabledLoc(locValue)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "Error updating permission properties")
        }
    }

    /**
     * Sends yes or no on every call, with no stored state or deduplication.
     */
    override fun updateSharedEmail(hasEmail: Boolean) {
        try {
            val value = if (hasEmail) FirebaseUserPropertyConstants.VALUE_YES else FirebaseUserPropertyConstants.VALUE_NO
            Timber.tag(LOG_TAG)
            Timber.d("Updating shared_email = $value")
            firebaseManager.setSharedEmail(value)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "Error updating shared email")
        }
    }

    /**
     * Private method to set first content type with welcome gate check
     */
    private fun setFirstContentType(contentType: String) {
        // The gate check comes first. A content view before the welcome gate does not consume the
        // once-only slot, so a later view after the gate can still be recorded.
        try {
            // Only track if welcome gate has been shown
            if (!preferences.hasShownWelcomeGate) {
                Timber.tag(LOG_TAG)
                Timber.d("Welcome gate not shown yet, skipping first_content_type")
                return
            }

            // Only set once
            if (preferences.hasSetFirstContentType) {
                Timber.tag(LOG_TAG)
                Timber.d("first_content_type already set, skipping")
                return
            }

            // Every type is lowercased before sending and storing. For example, "article_News"
            // becomes "article_news", so values built from categories match the constant-based
            // ones in case.
            val normalizedType = contentType.lowercase()
            Timber.tag(LOG_TAG)
            Timber.d("Setting first_content_type = $normalizedType")

            // The manager call comes before the preferences writes. A throw leaves
            // hasSetFirstContentType false, so the next tracked content retries.
            firebaseManager.setFirstContentType(normalizedType)
            preferences.firstContentType = normalizedType
            preferences.hasSetFirstContentType = true
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "Error setting first_content_type")
        }
    }

    /**
     * Builds "article_" plus the extracted category. A null meta or a missing category records
     * nothing and changes no flags; coid appears only in the log. The category extraction runs
     * outside setFirstContentType's try, so its exceptions are not caught here.
     */
    override fun trackFirstContentArticle(meta: Meta?, coid: Int) {
        // Extract category using shared utility
        val category = if (meta != null) {
            ContentMetaUtils.extractCategory(meta)
        } else {
            null
        }

        if (category != null) {
            setFirstContentType("article_$category")
        } else {
            Timber.tag(LOG_TAG)
            Timber.d("Cannot track article - no category found for coid=$coid")
        }
    }

    /**
     * Like the other fixed-type trackers below, this passes a constant through the same gate,
     * once-only and lowercase rules.
     */
    override fun trackFirstContentLiveNews() {
        setFirstContentType(FirebaseUserPropertyConstants.CONTENT_TYPE_LIVE_NEWS)
    }

    override fun trackFirstContentVodNews() {
        setFirstContentType(FirebaseUserPropertyConstants.CONTENT_TYPE_VOD_NEWS)
    }

    override fun trackFirstContentForecastVideo() {
        setFirstContentType(FirebaseUserPropertyConstants.CONTENT_TYPE_FORECAST_VIDEO)
    }

    override fun trackFirstContentRadar() {
        setFirstContentType(FirebaseUserPropertyConstants.CONTENT_TYPE_RADAR)
    }

    override fun trackFirstContentTraffic() {
        setFirstContentType(FirebaseUserPropertyConstants.CONTENT_TYPE_TRAFFIC)
    }

    override fun trackFirstContentCurrentConditions() {
        setFirstContentType(FirebaseUserPropertyConstants.CONTENT_TYPE_CURRENT_CONDITIONS)
    }
}
